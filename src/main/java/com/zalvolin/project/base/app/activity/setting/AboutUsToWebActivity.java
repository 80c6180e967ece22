package com.zalvolin.project.base.app.activity.setting;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * "About us" page, opened from the settings screen.
 */
public class AboutUsToWebActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "关于我们");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_about_us_to_web;
	}
}
