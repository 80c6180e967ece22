package com.zalvolin.project.base.app.activity.tabfive;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Publishes a share of a won prize (extra "share_id").
 */
public class PublishShareActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "发布晒单");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_publish_share;
	}
}
