package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Lucky wheel game.
 */
public class DaZhuanPanActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "大转盘");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_da_zhuan_pan;
	}
}
