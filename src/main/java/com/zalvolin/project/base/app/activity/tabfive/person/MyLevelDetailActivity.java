package com.zalvolin.project.base.app.activity.tabfive.person;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * The current user's level.
 */
public class MyLevelDetailActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "我的等级");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_my_level_detail;
	}
}
