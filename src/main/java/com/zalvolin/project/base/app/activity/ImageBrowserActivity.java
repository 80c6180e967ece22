package com.zalvolin.project.base.app.activity;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Full-screen image browser (extras "image_browser_imgs", "iamge_browser_id").
 */
public class ImageBrowserActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "图片浏览");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_image_browser;
	}
}
