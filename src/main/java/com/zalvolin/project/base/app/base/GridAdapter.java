/*
 * Each row is a horizontal LinearLayout whose children come from the item adapter, starting at
 * index row × numColumns, with Spacer views for cells past the last item. A row is reused only
 * when it already has numColumns children. Inside a row, a cell is swapped out only when the view
 * to show differs from the one already there.
 */
package com.zalvolin.project.base.app.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Lays the items of another adapter out as a grid inside a ListView: each row holds N items side
 * by side. It follows the item adapter, so notifying that adapter refreshes the rows.
 */
public class GridAdapter extends BaseAdapter {
	private final Context mContext;
	private final ListAdapter itemAdapter;
	private int numColumns = 1;

	/** Fills the empty cells of the last row. */
	private static class Spacer extends View {
		Spacer(Context context) {
			super(context);
		}
	}

	public GridAdapter(Context context, ListAdapter itemAdapter) {
		mContext = context;
		this.itemAdapter = itemAdapter;
		itemAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/** 设置列数量 */
	public void setNumColumns(int numColumns) {
		// Clamps to at least 1 so getCount never divides by zero; 0 or a negative count becomes
		// one column.
		this.numColumns = Math.max(1, numColumns);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows, the last holding one
		// item and two Spacers; 0 items gives 0 rows.
		return (itemAdapter.getCount() + numColumns - 1) / numColumns;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		// A row built for another column count is dropped, so changing numColumns rebuilds rows
		// instead of reusing them.
		if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == numColumns) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
		}
		for (int c = 0; c < numColumns; c++) {
			int index = position * numColumns + c;
			View old = c < row.getChildCount() ? row.getChildAt(c) : null;
			View cell;
			if (index < itemAdapter.getCount()) {
				// A Spacer is never handed to the item adapter as a view to reuse; it gets null
				// instead.
				cell = itemAdapter.getView(index, old instanceof Spacer ? null : old, row);
				cell.setVisibility(View.VISIBLE);
			} else {
				cell = old instanceof Spacer ? old : new Spacer(mContext);
			}
			if (cell != old) {
				if (old != null) {
					row.removeViewAt(c);
				}
				// Width 0 with weight 1 splits the row evenly among the cells.
				row.addView(cell, c, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			}
		}
		return row;
	}
}
