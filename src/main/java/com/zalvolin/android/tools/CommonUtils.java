package com.zalvolin.android.tools;

/**
 * Input format checks.
 */
public class CommonUtils {

	/** 手机号码: 11 digits starting with 1. */
	public static boolean isMobileNoValid(String mobile) {
		// matches needs the whole string, e.g. "12345678901": eleven digits, the first being 1.
		return mobile != null && mobile.matches("1\\d{10}");
	}
}
