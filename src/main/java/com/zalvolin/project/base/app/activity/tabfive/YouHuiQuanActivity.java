package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Coupons (extra "is_shop").
 */
public class YouHuiQuanActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "优惠券");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_you_hui_quan;
	}
}
