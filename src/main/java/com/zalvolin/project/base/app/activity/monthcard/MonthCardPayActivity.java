package com.zalvolin.project.base.app.activity.monthcard;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Buys or renews the month card.
 */
public class MonthCardPayActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "购买月卡");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_month_card_pay;
	}
}
