package com.zalvolin.android.app;

import android.app.Application;

/**
 * Base application that keeps the running instance, so code without a Context can reach it.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Null until this runs, so getInstance only works once the application has started.
		instance = this;
	}

	/** The running application, set in onCreate. */
	public static BaseApplication getInstance() {
		return instance;
	}
}
