package com.zalvolin.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolin.adapter.AbstractRefreshAdapter;

import java.util.List;

/**
 * ListView with a pull-down refresh header row and a "加载更多" footer row.
 * Pulling down from the top past a threshold and releasing shows 刷新中 and calls onRefresh;
 * clicking the footer (or reaching the end, when auto refresh is on) calls onRefreshFooter.
 * Both stay busy until onRefreshComplete / onRefreshFooterComplete.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * Both callbacks run on the UI thread from touch, scroll or click handling. Each side stays
	 * busy until its matching onRefreshComplete or onRefreshFooterComplete call.
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 加载更多 */
		void onRefreshFooter();
	}

	private final TextView mHeaderText;
	private final TextView mFooterText;
	private final int mPullDistance;
	private OnRefreshListener mListener;
	private AbstractRefreshAdapter<?> mRefreshAdapter;
	private boolean mRefreshing;
	private boolean mFooterRefreshing;
	private boolean mFooterHidden;
	private boolean mAutoRefreshFooter;
	/**
	 * Moves are let through during a refresh unless setScrollingWhileRefreshingEnabled(false) is
	 * called.
	 */
	private boolean mScrollingWhileRefreshing = true;
	/** Y where the current pull started, or -1 when no pull is going on. */
	private float mPullStartY = -1;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The pull threshold is 60 dp in pixels. For example, at density 2 it is 120 px.
		mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);

		mHeaderText = newRowText(context);
		mHeaderText.setVisibility(View.GONE);
		// The header starts gone, so its wrapping row has no height. It is added as not
		// selectable, so it never gets item clicks.
		addHeaderView(wrap(context, mHeaderText), null, false);

		mFooterText = newRowText(context);
		mFooterText.setText("加载更多");
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startFooterRefresh();
			}
		});
		addFooterView(wrap(context, mFooterText), null, false);

		// AbsListView keeps a single scroll listener. A later setOnScrollListener call replaces
		// this one, and auto load-more goes with it.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// totalItemCount counts the header and footer rows, so this fires once the footer
				// row is in view. visibleItemCount > 0 skips the call made before any layout.
				// Repeats are stopped inside startFooterRefresh.
				if (mAutoRefreshFooter && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					startFooterRefresh();
				}
			}
		});
	}

	private TextView newRowText(Context context) {
		TextView tv = new TextView(context);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(14);
		return tv;
	}

	/** A row that collapses to no height while its text is gone. */
	private static View wrap(Context context, TextView text) {
		LinearLayout row = new LinearLayout(context);
		row.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Only moves are swallowed. Down and up still reach the list, so taps keep working during
		// a refresh.
		if (mRefreshing && !mScrollingWhileRefreshing && action == MotionEvent.ACTION_MOVE) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// A pull only lives while the list is at its top. Scrolling away ends it and hides the
			// header.
			if (mPullStartY >= 0 && !isAtTop()) {
				mPullStartY = -1;
				mHeaderText.setVisibility(View.GONE);
			} else if (mPullStartY < 0 && !mRefreshing && isAtTop()) {
				// The start Y is taken from the first DOWN or MOVE seen at the top. A drag that
				// reaches the top partway through is measured from that point.
				mPullStartY = ev.getY();
			}
			if (mPullStartY >= 0 && !mRefreshing) {
				float dy = ev.getY() - mPullStartY;
				if (dy > 0) {
					// With a 120 px threshold, dy 80 shows 下拉刷新 and dy 130 shows 松开刷新.
					mHeaderText.setText(dy >= mPullDistance ? "松开刷新" : "下拉刷新");
					mHeaderText.setVisibility(View.VISIBLE);
				} else {
					mHeaderText.setVisibility(View.GONE);
				}
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mPullStartY >= 0 && !mRefreshing) {
				// CANCEL never starts a refresh, even past the threshold. Only a real release
				// does.
				if (action == MotionEvent.ACTION_UP && ev.getY() - mPullStartY >= mPullDistance) {
					startRefresh();
				} else {
					mHeaderText.setVisibility(View.GONE);
				}
			}
			// Every UP or CANCEL ends the pull, whatever state it was in.
			mPullStartY = -1;
		}
		// The event is always passed on, so the list keeps its normal scrolling and clicks while a
		// pull is shown.
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		// At the top means position 0 (the header row) is first, and its top is not above the list
		// padding. An empty child list also counts as at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	private void startRefresh() {
		// The flag is set before the callback, so the listener may call onRefreshComplete
		// synchronously.
		mRefreshing = true;
		mHeaderText.setText("刷新中");
		mHeaderText.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startFooterRefresh() {
		// Refused while the footer is hidden, already loading, or during a pull refresh. This
		// keeps the auto trigger from firing on every scroll callback.
		if (mFooterHidden || mFooterRefreshing || mRefreshing) {
			return;
		}
		mFooterRefreshing = true;
		mFooterText.setText("加载中...");
		if (mListener != null) {
			mListener.onRefreshFooter();
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** true hides the load-more footer (and stops it from loading). */
	public void hideFooterRefresh(boolean hide) {
		mFooterHidden = hide;
		mFooterText.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/** true loads more by itself once the list end is visible. */
	public void enableAutoRefreshFooter(boolean enable) {
		mAutoRefreshFooter = enable;
	}

	/** false: 刷新时不能滑动 */
	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		mScrollingWhileRefreshing = enabled;
	}

	/** Ends the pull-down refresh and hides the header row. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
	}

	/** Ends the load-more and resets the footer text. */
	public void onRefreshFooterComplete() {
		// Only the text is reset. A footer hidden by hideFooterRefresh stays hidden.
		mFooterRefreshing = false;
		mFooterText.setText("加载更多");
	}

	/**
	 * Returns the view itself.
	 */
	public ListView getRefreshableView() {
		return this;
	}

	public void setRefreshAdapter(AbstractRefreshAdapter<?> adapter) {
		mRefreshAdapter = adapter;
		// ListView wraps the adapter together with its header and footer, so getAdapter returns
		// the wrapper. The typed reference is kept here.
		setAdapter(adapter);
	}

	public AbstractRefreshAdapter<?> getRefreshAdapter() {
		return mRefreshAdapter;
	}

	/** Inserts the items at the top of the refresh adapter's list and notifies it. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void addItemsToHead(List<?> items) {
		((List) mRefreshAdapter.getItemList()).addAll(0, items);
		// setRefreshAdapter must have been called first. The items go into the adapter's own list
		// in place and must match its element type; the raw cast does not check them.
		mRefreshAdapter.notifyDataSetChanged();
	}

	/** Appends the items to the refresh adapter's list and notifies it. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void addItemsToFoot(List<?> items) {
		((List) mRefreshAdapter.getItemList()).addAll(items);
		// Same precondition as addItemsToHead. The new rows appear only after this notify.
		mRefreshAdapter.notifyDataSetChanged();
	}
}
