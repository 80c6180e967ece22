/*
 * Builds a confirm dialog entirely in code: a title, a message and a row holding a cancel button
 * and an ok button. A static map tracks the dialog each activity currently shows. showConfirm
 * first closes the activity's earlier dialog, then builds and records the new one and shows it.
 * dismissAlert and the cancel button both take the entry out of the map and close its dialog, so
 * the helper never leaves two tracked dialogs open for one activity.
 */
package com.zalvolin.ui.tools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolin.android.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Confirm dialogs, one per activity. The ok button only runs its listener (the caller closes
 * the dialog with dismissAlert); the cancel button closes it, then runs its listener.
 */
public class AlertBaseHelper {

	/**
	 * Keyed weakly by activity, so an entry can be dropped once its activity is otherwise
	 * unreferenced. Only showConfirm writes entries and only dismissAlert removes them.
	 */
	private static final Map<Activity, Dialog> ALERTS = new WeakHashMap<Activity, Dialog>();

	/** Confirm with the default texts 确定 / 取消. */
	public static void showConfirm(Activity activity, String title, String message, View.OnClickListener onOk) {
		// No cancel listener is passed, so cancel just closes the dialog.
		showConfirm(activity, title, message, "确定", "取消", onOk, null);
	}

	public static void showConfirm(final Activity activity, String title, String message, String okText,
			String cancelText, final View.OnClickListener onOk, final View.OnClickListener onCancel) {
		// Closes any dialog this activity already shows before its map entry is overwritten;
		// otherwise the old dialog would stay on screen with nothing left to dismiss it.
		dismissAlert(activity);
		final Dialog dialog = new Dialog(activity, R.style.FW2_Custom_Dialog);
		// Converts 16 dp to pixels. For example, density 2.0 gives 32 px, and density 1.5 gives
		// 24; the cast truncates any fraction.
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		TextView titleTv = new TextView(activity);
		titleTv.setText(title);
		titleTv.setTextSize(18);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setGravity(Gravity.CENTER);
		root.addView(titleTv);

		TextView messageTv = new TextView(activity);
		messageTv.setText(message);
		messageTv.setTextSize(15);
		messageTv.setTextColor(Color.DKGRAY);
		// Vertical padding only, to space the message from the title above and the buttons below.
		messageTv.setPadding(0, pad, 0, pad);
		root.addView(messageTv);

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancelBtn = new Button(activity);
		cancelBtn.setText(cancelText);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is removed before the listener runs, so a listener that opens a new
				// confirm for this activity keeps it open.
				dismissAlert(activity);
				if (onCancel != null) {
					onCancel.onClick(v);
				}
			}
		});
		Button okBtn = new Button(activity);
		okBtn.setText(okText);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ok button never closes the dialog; with a null onOk, a click does nothing
				// and the dialog stays up.
				if (onOk != null) {
					onOk.onClick(v);
				}
			}
		});
		// A width of 0 with a weight of 1 on both buttons splits the row into equal halves, with
		// cancel on the left and ok on the right.
		buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(okBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		dialog.setContentView(root);
		// Recorded before show so that dismissAlert can find the dialog from then on.
		ALERTS.put(activity, dialog);
		dialog.show();
	}

	/** Closes the activity's confirm dialog, if any; safe to call twice. */
	public static void dismissAlert(Activity activity) {
		// Uses remove rather than get, so a second call finds no entry and returns.
		Dialog dialog = ALERTS.remove(activity);
		// A dialog that was already closed some other way, such as by the back key, is only
		// dropped from the map.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
