package com.zalvolin.project.base.app.activity.common;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * How a round's winning number was calculated (extra "fight_id").
 */
public class CalculDetailActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "计算详情");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_calcul_detail;
	}
}
