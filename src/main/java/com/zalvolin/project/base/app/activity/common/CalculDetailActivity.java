/*
 * initComponents prepares the WebView, and initData, which runs after it, sets the title and loads
 * the page built from Config.BASE_URL.
 */
package com.zalvolin.project.base.app.activity.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.common.Config;
import com.zalvolin.ui.tools.TopUtil;

/**
 * How a round's winning number was calculated (extra "fight_id"): the server's page in a WebView.
 */
public class CalculDetailActivity extends BaseVPBActivity {
	private WebView webView;

	@Override
	protected void initComponents() {
		webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "计算详情");
		// For example, fight_id "12" loads BASE_URL + "page/calcul?fight_id=12".
		webView.loadUrl(Config.BASE_URL + "page/calcul?fight_id=" + getIntent().getStringExtra("fight_id"));
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_calcul_detail;
	}
}
