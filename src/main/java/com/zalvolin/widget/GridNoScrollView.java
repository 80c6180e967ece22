package com.zalvolin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView measured at its full height, for use inside lists and scroll views.
 */
public class GridNoScrollView extends GridView {

	public GridNoScrollView(Context context) {
		super(context);
	}

	public GridNoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec are the mode, so the size is capped below 2^30.
		// AT_MOST with this size lets the grid take the height of all its rows, so it never
		// scrolls by itself.
		int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, fullHeight);
	}
}
