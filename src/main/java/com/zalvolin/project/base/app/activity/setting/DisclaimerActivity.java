package com.zalvolin.project.base.app.activity.setting;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Disclaimer page, opened from the settings screen.
 */
public class DisclaimerActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "免责声明");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_disclaimer;
	}
}
