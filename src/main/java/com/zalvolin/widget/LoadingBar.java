package com.zalvolin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Small indeterminate progress bar shown while a screen loads.
 */
public class LoadingBar extends ProgressBar {

	public LoadingBar(Context context) {
		this(context, null);
	}

	public LoadingBar(Context context, AttributeSet attrs) {
		// The small style is passed as the default style attribute. Attributes given in XML still
		// override it.
		super(context, attrs, android.R.attr.progressBarStyleSmall);
	}
}
