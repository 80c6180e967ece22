package com.zalvolin.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a live item list that PullToRefreshListView fills page by page.
 */
public abstract class AbstractRefreshAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Final and handed out by getItemList, so callers and the list view always share this one
	 * list; change its contents, never swap the list.
	 */
	private final List<T> mItemList = new ArrayList<T>();

	public AbstractRefreshAdapter(Context context) {
		mContext = context;
	}

	/** The backing list itself; changes need notifyDataSetChanged(). */
	public List<T> getItemList() {
		return mItemList;
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public T getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever rows are added or removed.
		return position;
	}
}
