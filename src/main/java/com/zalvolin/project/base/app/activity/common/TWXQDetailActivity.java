package com.zalvolin.project.base.app.activity.common;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Picture-and-text details of a goods item (extra "good_href").
 */
public class TWXQDetailActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "图文详情");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_twxq_detail;
	}
}
