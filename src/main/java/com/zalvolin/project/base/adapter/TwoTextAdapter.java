package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvolin.adapter.AbstractRefreshAdapter;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.project.base.R;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Rows of two texts, {left, right}; further entries of a row are the caller's and not shown.
 */
public class TwoTextAdapter extends AbstractRefreshAdapter<String[]> {

	public TwoTextAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_two_text, null);
		}
		TextView leftTv = ViewHolder.get(convertView, R.id.leftTv);
		TextView rightTv = ViewHolder.get(convertView, R.id.rightTv);
		// Every row needs at least two entries, or this throws ArrayIndexOutOfBoundsException.
		leftTv.setText(getItem(position)[0]);
		rightTv.setText(getItem(position)[1]);
		return convertView;
	}

	/** Shows a page of rows of a list paged by 10: page 1 replaces the rows, later pages append. */
	public static void showPage(PullToRefreshListView lsv, int page, List<String[]> rows) {
		// Fewer than 10 rows marks the last page, e.g. 7 rows hide the footer. Exactly 10 allows
		// another load, which may come back empty.
		lsv.hideFooterRefresh(rows.size() < 10);
		lsv.enableAutoRefreshFooter(rows.size() >= 10);
		// Page 1 clears first, so a pull-down refresh does not duplicate rows.
		if (page == 1) {
			lsv.getRefreshAdapter().getItemList().clear();
		}
		// rows must not be null.
		lsv.addItemsToFoot(rows);
		lsv.onRefreshFooterComplete();
		lsv.onRefreshComplete();
	}
}
