package com.zalvolin.project.base.datamgr;

/**
 * Notified when a countdown ended, so the home index reloads.
 */
public class RefreshMainInfoMgr extends BaseDataMgr {
	private static final RefreshMainInfoMgr instance = new RefreshMainInfoMgr();

	private RefreshMainInfoMgr() {
	}

	public static RefreshMainInfoMgr newInstance() {
		return instance;
	}
}
