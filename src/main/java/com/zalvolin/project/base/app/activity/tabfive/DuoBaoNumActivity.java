package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Lucky numbers a user holds in a round (extras "fight_id", "user_id").
 */
public class DuoBaoNumActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "夺宝号码");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_duo_bao_num;
	}
}
