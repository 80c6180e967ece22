package com.zalvolin.project.base.datamgr;

/**
 * Notified when the user shown on screen changed (e.g. a new avatar), so screens show it again.
 */
public class RefreshUserUIMsgMgr extends BaseDataMgr {
	private static final RefreshUserUIMsgMgr instance = new RefreshUserUIMsgMgr();

	private RefreshUserUIMsgMgr() {
	}

	public static RefreshUserUIMsgMgr newInstance() {
		return instance;
	}

	/** 页面刷新: tells every observer. */
	public void refreshData() {
		notifyDataSetChanged();
	}
}
