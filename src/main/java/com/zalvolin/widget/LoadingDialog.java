/*
 * Builds a waiting dialog in code: a centred horizontal row holding a default spinner and a
 * message TextView, padded by 16 dp. Callers get a new instance from getDialog and can change the
 * text with setMessage.
 */
package com.zalvolin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvolin.android.R;

/**
 * Waiting dialog: a spinner and a message.
 */
public class LoadingDialog extends Dialog {

	/**
	 * Kept so that setMessage can change the text after the dialog is built.
	 */
	private final TextView mMessage;

	private LoadingDialog(Activity activity) {
		super(activity, R.style.FW2_Custom_Dialog);
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(activity));
		mMessage = new TextView(activity);
		mMessage.setTextColor(Color.DKGRAY);
		mMessage.setPadding(pad, 0, 0, 0);
		root.addView(mMessage);
		setContentView(root);
		// A touch outside does not close it; the back key still can, since the dialog stays
		// cancelable.
		setCanceledOnTouchOutside(false);
	}

	/** A new dialog for the activity. */
	public static LoadingDialog getDialog(Activity activity) {
		// Each call builds a fresh dialog; none is reused.
		return new LoadingDialog(activity);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}
}
