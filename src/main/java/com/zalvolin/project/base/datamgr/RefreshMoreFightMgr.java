package com.zalvolin.project.base.datamgr;

/**
 * Notified by the home tab's "more" link; its observers decide what to show.
 */
public class RefreshMoreFightMgr extends BaseDataMgr {
	private static final RefreshMoreFightMgr instance = new RefreshMoreFightMgr();

	private RefreshMoreFightMgr() {
	}

	public static RefreshMoreFightMgr newInstance() {
		return instance;
	}
}
