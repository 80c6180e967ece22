package com.zalvolin.project.base.app.activity.tabfour;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Pays for rounds (extras "goods_fight_ids", "goods_buy_nums", "is_shop_cart").
 */
public class PayMainActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "支付");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_pay_main;
	}
}
