package com.zalvolin.project.base.widget.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows one line at a time and scrolls up to the next every few seconds (the winner notices).
 */
public class MarqueeView extends ViewFlipper {
	private static final int INTERVAL = 3000;
	private static final int ANIM_TIME = 500;

	public interface OnItemClickListener {
		/** position indexes the list given to startWithList. */
		void onItemClick(int position, TextView textView);
	}

	private OnItemClickListener onItemClickListener;

	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(INTERVAL);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** Replaces the lines and starts flipping when there is more than one. */
	public void startWithList(List<String> notices) {
		stopFlipping();
		removeAllViews();
		if (notices == null) {
			return;
		}
		for (int i = 0; i < notices.size(); i++) {
			final int position = i;
			final TextView tv = new TextView(getContext());
			tv.setText(notices.get(i));
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv.setTextColor(0xFF666666);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position, tv);
					}
				}
			});
			addView(tv);
		}
		if (notices.size() > 1) {
			startFlipping();
		}
	}

	private Animation slide(float fromY, float toY) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		a.setDuration(ANIM_TIME);
		return a;
	}
}
