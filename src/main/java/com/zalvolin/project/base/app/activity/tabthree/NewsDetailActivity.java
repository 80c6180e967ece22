/*
 * Shows one news item in a WebView and lets the user share it. initComponents sets up the WebView
 * and share button. initData then reads a NewsEntity from the intent extra "news_entity", opens
 * the progress dialog and loads the entity's url. The chrome client closes the dialog once
 * progress reaches 100. The share handler reads the same entity field, so a missing extra leaves
 * the page blank and makes the share button show a toast instead.
 */
package com.zalvolin.project.base.app.activity.tabthree;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.entity.NewsEntity;
import com.zalvolin.project.base.utils.ShareUtils;
import com.zalvolin.ui.tools.TopUtil;

public class NewsDetailActivity extends BaseVPBActivity
{
	private WebView webView;
	private TextView shareBtn;
	
	private String href = "";

	private NewsEntity entity;
	
	@Override
	protected void initComponents() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// Setting a plain WebViewClient keeps link navigation inside this WebView rather than
		// handing the URL to another app.
		webView.setWebViewClient(new WebViewClient());
		
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				
				// Only full progress closes the dialog. A load that never reaches 100 leaves the
				// dialog open until finish or onDestroy in the base class dismisses it.
				if(newProgress == 100)
				{
					dismissProgressDialog();
				}
			}
			
		});
		shareBtn = (TextView) findViewById(R.id.shareBtn);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "文章详情");
		entity = (NewsEntity)getIntent().getSerializableExtra("news_entity");
		
		if(entity != null)
		{
			showProgressDialog();
			webView.loadUrl(entity.url);
		}
		
		shareBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(entity == null)
				{
					ToastUtil.showShort("无分享数据");
					return;
				}
				ShareUtils.getIntance().showShare(entity.title, entity.title, entity.share_url, entity.header, entity.id, "0");
			}
		});
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_news_detail;
	}

}
