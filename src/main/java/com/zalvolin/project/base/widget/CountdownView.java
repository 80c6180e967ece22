package com.zalvolin.project.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text showing the time left as mm:ss:hh (minutes, seconds, hundredths). start(ms) begins the
 * countdown; at zero it shows 00:00:00 and calls the end listener once. stop() halts it without
 * calling the listener.
 */
public class CountdownView extends TextView {
	private static final long TICK = 50;

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCountdownEndListener listener;
	private long endTime;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			long left = endTime - SystemClock.elapsedRealtime();
			show(left);
			if (left > 0) {
				handler.postDelayed(this, Math.min(TICK, left));
			} else {
				running = false;
				if (listener != null) {
					listener.onEnd(CountdownView.this);
				}
			}
		}
	};

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountdownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Counts down from the given milliseconds, replacing any countdown already running. */
	public void start(long millis) {
		stop();
		endTime = SystemClock.elapsedRealtime() + millis;
		running = true;
		show(millis);
		// The first check is posted, so a listener set right after start still hears the end.
		handler.post(tick);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		this.listener = listener;
	}

	private void show(long left) {
		if (left < 0) {
			left = 0;
		}
		long minutes = left / 60000;
		long seconds = left / 1000 % 60;
		long hundredths = left / 10 % 100;
		setText(String.format(Locale.US, "%02d:%02d:%02d", minutes, seconds, hundredths));
	}
}
