package com.zalvolin.android.tools;

/**
 * String checks.
 */
public class StringUtil {

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** True when the text is non-empty and made of digits only. */
	public static boolean isDigitsOnly(String str) {
		// \d matches only ASCII 0-9 here.
		return str != null && str.matches("\\d+");
	}

	/** 密码: 6 to 16 letters or digits. */
	public static boolean isPwdValid(String pwd) {
		// "abc123" passes; "abc12" (five characters) and anything with a space or symbol fail.
		return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
	}
}
