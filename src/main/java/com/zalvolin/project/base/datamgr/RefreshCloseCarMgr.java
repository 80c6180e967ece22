package com.zalvolin.project.base.datamgr;

/**
 * Notified when the cart screen should close (ShopCarActivity finishes with RESULT_OK).
 */
public class RefreshCloseCarMgr extends BaseDataMgr {
	private static final RefreshCloseCarMgr instance = new RefreshCloseCarMgr();

	private RefreshCloseCarMgr() {
	}

	public static RefreshCloseCarMgr newInstance() {
		return instance;
	}
}
