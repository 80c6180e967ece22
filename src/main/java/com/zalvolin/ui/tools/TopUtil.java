package com.zalvolin.ui.tools;

import android.app.Activity;
import android.widget.TextView;

/**
 * Title bar helpers.
 */
public class TopUtil {

	/** Sets the text of the title TextView, if the layout has one. */
	public static void updateTitle(Activity activity, int titleViewId, String title) {
		// findViewById returns null when the layout has no such id. In that case nothing is set.
		TextView titleTv = (TextView) activity.findViewById(titleViewId);
		if (titleTv != null) {
			titleTv.setText(title);
		}
	}
}
