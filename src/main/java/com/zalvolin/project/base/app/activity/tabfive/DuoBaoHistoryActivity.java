package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * The current user's buying records.
 */
public class DuoBaoHistoryActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "夺宝记录");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_duo_bao_history;
	}
}
