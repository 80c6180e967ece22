package com.zalvolin.project.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for the banners; the screens that use it advance it themselves with a timer.
 */
public class WheelViewPager extends ViewPager {

	public WheelViewPager(Context context) {
		super(context);
	}

	public WheelViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
