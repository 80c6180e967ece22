package com.zalvolin.project.base.app.activity.tabfive.person;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Adds a delivery address, opened from the address list.
 */
public class AddAddressActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "添加地址");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_add_address;
	}
}
