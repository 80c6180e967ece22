/*
 * Shows the server's "about us" page, found under Config.BASE_URL, in a WebView below the title
 * bar.
 */
package com.zalvolin.project.base.app.activity.setting;

import android.webkit.WebView;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.common.Config;
import com.zalvolin.ui.tools.TopUtil;

/**
 * "About us": the server's page, opened from the settings screen.
 */
public class AboutUsToWebActivity extends BaseVPBActivity {

	private WebView webView;

	@Override
	protected void initComponents() {
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "关于我们");
		// The path is appended directly, so BASE_URL must end with a slash.
		webView.loadUrl(Config.BASE_URL + "page/about");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_about_us_to_web;
	}
}
