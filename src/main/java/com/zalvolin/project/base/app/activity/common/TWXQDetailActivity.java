/*
 * Loads a goods item's detail page, passed as a URL in the intent, into a WebView.
 */
package com.zalvolin.project.base.app.activity.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Picture-and-text details of a goods item (extra "good_href") in a WebView.
 */
public class TWXQDetailActivity extends BaseVPBActivity {
	private WebView webView;

	@Override
	protected void initComponents() {
		webView = (WebView) findViewById(R.id.webview);
		// With a client set, links followed in the page open in this WebView rather than in an
		// outside browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "图文详情");
		String href = getIntent().getStringExtra("good_href");
		// A missing or empty URL leaves the view blank.
		if (!StringUtil.isEmpty(href)) {
			webView.loadUrl(href);
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_twxq_detail;
	}
}
