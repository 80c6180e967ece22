package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Card numbers and passwords won as prizes.
 */
public class PickKaMiActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "自提卡密");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_pick_ka_mi;
	}
}
