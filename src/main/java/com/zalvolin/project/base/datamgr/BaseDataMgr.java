package com.zalvolin.project.base.datamgr;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Shared shape of the data-change managers: screens register observers, and whoever changed the
 * data notifies them. Each manager is a process-wide singleton.
 */
public class BaseDataMgr extends DataSetObservable {

	public void registerDataSetObserver(DataSetObserver observer) {
		registerObserver(observer);
	}

	/** Calls onChanged on every registered observer. */
	public void notifyDataSetChanged() {
		notifyChanged();
	}
}
