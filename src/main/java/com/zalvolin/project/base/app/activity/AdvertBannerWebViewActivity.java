/*
 * Shows a web page whose address and title come from the launching intent, adding the signed-in
 * user's id as a user_id query parameter. initComponents sets up the WebView with JavaScript,
 * zoom, a progress listener and a script bridge. initData then reads the extras, sets the title,
 * shows a progress dialog and loads the page, so it relies on the WebView already being set up.
 * Page scripts can open login or recharge through the bridge, and the back key steps through page
 * history before closing the screen.
 */
package com.zalvolin.project.base.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.tabfive.ChongZhiMainActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.ui.tools.TopUtil;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class AdvertBannerWebViewActivity extends BaseVPBActivity {
	private String href = "";
	private String title = "";
	private String desc = "";
	private String img = "";
	private WebView webView;
	private ImageView topRight;

	@Override
	protected void initComponents() {
		topRight = (ImageView) findViewById(R.id.top_right);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);

		webView.setWebViewClient(new WebViewClient());

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The progress dialog opened in initData before loading is closed only once
				// loading reports 100 percent.
				if (newProgress == 100) {
					dismissProgressDialog();
				}
			}
		});

		topRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Page scripts reach WebHelper through the global name duobaoapi, for example
		// duobaoapi.gotochongzhiview().
		webView.addJavascriptInterface(new WebHelper(), "duobaoapi");
	}

	public class WebHelper {

		@JavascriptInterface
		public void gotochongzhiview() {
			// With no signed-in user, a login prompt toast is shown and login opens with
			// FLAG_ACTIVITY_NEW_TASK; otherwise the recharge screen opens.
			if (MySelfInfo.getInstance().getUser() == null) {
				ToastUtil.showShort("请先登录");
				Intent intent = new Intent(AdvertBannerWebViewActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				Intent intent = new Intent(AdvertBannerWebViewActivity.this, ChongZhiMainActivity.class);
				startActivity(intent);
			}
		}

	}

	@Override
	protected void initData() {
		href = getIntent().getStringExtra("advert_href");
		title = getIntent().getStringExtra("advert_title");
		desc = getIntent().getStringExtra("advert_desc");
		img = getIntent().getStringExtra("advert_img");

		// An empty or missing title falls back to a fixed default title.
		if (StringUtil.isEmpty(title)) {
			TopUtil.updateTitle(mActivity, R.id.top_title, "详情");
		} else {
			TopUtil.updateTitle(mActivity, R.id.top_title, title);
		}
		showProgressDialog("");

		// The parameter is appended directly when href already has a "?", otherwise after a new
		// "?". With no user the value stays empty, so href "page" and user id 7 give
		// "page?user_id=7", and no user gives "page?user_id=".
		if (href.contains("?")) {
			if (MySelfInfo.getInstance().getUser() == null) {
				webView.loadUrl(href + "user_id=");
			} else {
				webView.loadUrl(href + "user_id=" + MySelfInfo.getInstance().getUser().id);
			}

		} else {
			if (MySelfInfo.getInstance().getUser() == null) {
				webView.loadUrl(href + "?user_id=");
			} else {
				webView.loadUrl(href + "?user_id=" + MySelfInfo.getInstance().getUser().id);
			}

		}

	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_advert_banner_webview;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back moves one step in WebView history and consumes the event; with no history the
		// activity finishes and the event still reaches the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
			}
		}

		return super.dispatchKeyEvent(event);
	}

}
