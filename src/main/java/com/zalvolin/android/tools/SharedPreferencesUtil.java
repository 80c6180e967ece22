/*
 * Reads and writes booleans, longs and strings in one private preferences file named by
 * PREFS_NAME. Every setter commits at once, and every getter falls back to the given default, or
 * to 0 for longs.
 */
package com.zalvolin.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in one preferences file.
 */
public class SharedPreferencesUtil {

	private static final String PREFS_NAME = "zalvolin_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		// commit writes synchronously, so the value is saved by the time the setter returns.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** 0 when unset. */
	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0L);
	}

	public static void setLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static String getValue(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void setValue(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
