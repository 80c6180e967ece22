package com.zalvolin.project.base.datamgr;

/**
 * Notified when the cart changed, so cart badges reload.
 */
public class RefreshCarMgr extends BaseDataMgr {
	private static final RefreshCarMgr instance = new RefreshCarMgr();

	private RefreshCarMgr() {
	}

	public static RefreshCarMgr newInstance() {
		return instance;
	}
}
