package com.zalvolin.android.tools;

import android.content.Context;

/**
 * App information helpers.
 */
public class AppHelper {

	/** versionCode of this app, 0 when it cannot be read. */
	public static int getVersionCode(Context context) {
		try {
			// Any failure reading the package info returns 0 instead of throwing.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
