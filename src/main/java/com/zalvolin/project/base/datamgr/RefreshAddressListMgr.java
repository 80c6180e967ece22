package com.zalvolin.project.base.datamgr;

/**
 * Notified when the address list changed, so the address screen reloads it.
 */
public class RefreshAddressListMgr extends BaseDataMgr {
	private static final RefreshAddressListMgr instance = new RefreshAddressListMgr();

	private RefreshAddressListMgr() {
	}

	public static RefreshAddressListMgr newInstance() {
		return instance;
	}
}
