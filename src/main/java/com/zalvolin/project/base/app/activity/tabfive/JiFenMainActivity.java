package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Points exchange (extra "jifen_type").
 */
public class JiFenMainActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "积分兑换");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_ji_fen_main;
	}
}
