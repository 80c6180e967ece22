/*
 * Shows the server's frequently asked questions page in a WebView under a fixed title; initData
 * relies on initComponents having already found webView.
 */
package com.zalvolin.project.base.app.activity.tabone;

import android.webkit.WebView;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.common.Config;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Frequently asked questions: the server's page, opened from fast buy and the Find tab.
 */
public class CommonQuestionActivity extends BaseVPBActivity {

	private WebView webView;

	@Override
	protected void initComponents() {
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "常见问题");
		// BASE_URL ends with a slash, so the relative page path joins onto it directly.
		webView.loadUrl(Config.BASE_URL + "page/question");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_common_question;
	}
}
