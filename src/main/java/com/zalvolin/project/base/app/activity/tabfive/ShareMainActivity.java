package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * List of shares (extras "from_type", "user_id", "goods_fight_id").
 */
public class ShareMainActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "晒单");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_share_main;
	}
}
