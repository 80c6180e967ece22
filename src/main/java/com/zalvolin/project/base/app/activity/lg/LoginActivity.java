package com.zalvolin.project.base.app.activity.lg;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Login screen.
 */
public class LoginActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "登录");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_login;
	}
}
