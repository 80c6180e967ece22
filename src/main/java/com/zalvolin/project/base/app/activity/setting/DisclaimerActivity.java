/*
 * Shows the server's disclaimer page, found under Config.BASE_URL, in a WebView below the title
 * bar.
 */
package com.zalvolin.project.base.app.activity.setting;

import android.webkit.WebView;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.common.Config;
import com.zalvolin.ui.tools.TopUtil;

/**
 * The disclaimer: the server's page, opened from the settings screen.
 */
public class DisclaimerActivity extends BaseVPBActivity {

	private WebView webView;

	@Override
	protected void initComponents() {
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "免责声明");
		// The path is joined without a separator, so BASE_URL needs a trailing slash.
		webView.loadUrl(Config.BASE_URL + "page/disclaimer");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_disclaimer;
	}
}
