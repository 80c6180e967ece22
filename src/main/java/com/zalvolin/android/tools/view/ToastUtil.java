/*
 * Shows a short toast through the application instance, which BaseApplication.onCreate must
 * already have set.
 */
package com.zalvolin.android.tools.view;

import android.widget.Toast;

import com.zalvolin.android.app.BaseApplication;

/**
 * Toasts through the application context.
 */
public class ToastUtil {

	public static void showShort(String msg) {
		Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
