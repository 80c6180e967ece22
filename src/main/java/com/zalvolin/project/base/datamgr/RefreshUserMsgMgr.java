package com.zalvolin.project.base.datamgr;

/**
 * Notified when user data such as the balance changed on the server, so screens refetch the user.
 */
public class RefreshUserMsgMgr extends BaseDataMgr {
	private static final RefreshUserMsgMgr instance = new RefreshUserMsgMgr();

	private RefreshUserMsgMgr() {
	}

	public static RefreshUserMsgMgr newInstance() {
		return instance;
	}
}
