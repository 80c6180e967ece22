package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBFragmentActivity;

/**
 * List of shares (extras "from_type" 0 all, 1 with "user_id", 2 with "goods_fight_id"); the
 * ShareMainFragment in the layout reads them.
 */
public class ShareMainActivity extends BaseVPBFragmentActivity {

	@Override
	protected void initComponents() {
		// The fragment's title bar is in place by now; its hidden return button closes this screen.
		setReturnBtnEnable();
	}

	/**
	 * Nothing is loaded here. ShareMainFragment reads the extras and fetches the list.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_share_main;
	}
}
