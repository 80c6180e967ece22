package com.zalvolin.project.base.app.activity.common;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Another user's page (extra "user_id").
 */
public class PersonCenterActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "个人中心");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_person_center;
	}
}
