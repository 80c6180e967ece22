/*
 * Shows the wheel page for the logged-in user in a WebView, with a list of past wheel prizes below
 * it. loadPage stores the page number in currentPage and then calls getRotaryGameHistory.
 * DataCallBack turns each record into a two-text row and passes the rows, together with
 * currentPage, to TwoTextAdapter.showPage. Page 1 is reloaded on pull-down and each time the web
 * page finishes loading.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.TwoTextAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.Config;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lucky wheel: the server's wheel page for the user (it draws and records the prize), and below
 * it the wheel's prize history, paged by 10.
 */
public class DaZhuanPanActivity extends BaseVPBActivity {
	private WebView webView;
	private PullToRefreshListView mLsv;
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// a draw shows its result page: the history gains it
				loadPage(1);
			}
		});
		mLsv = (PullToRefreshListView) findViewById(R.id.lsv_common);
		mLsv.hideFooterRefresh(true);
		mLsv.setRefreshAdapter(new TwoTextAdapter(this));
		mLsv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshFooter() {
				// currentPage moves forward when the request is sent, not when it succeeds.
				loadPage(currentPage + 1);
			}

			@Override
			public void onRefresh() {
				loadPage(1);
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "大转盘");
		// Without a cached user, the page is requested with an empty user_id.
		String userId = MySelfInfo.getInstance().getUser() == null ? "" : MySelfInfo.getInstance().getUser().id;
		webView.loadUrl(Config.BASE_URL + "page/wheel?user_id=" + userId);
		loadPage(1);
	}

	private void loadPage(int page) {
		currentPage = page;
		AppBo.newInstance(mContext).getRotaryGameHistory(new DataCallBack(), page);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_da_zhuan_pan;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			// On a failed answer the row list stays empty but still goes to showPage, so the list
			// update runs either way.
			List<String[]> rows = new ArrayList<String[]>();
			if (resp.isSuccess()) {
				JSONArray list = JSONObject.parseObject(resp.getData()).getJSONArray("rotaryGameList");
				for (int i = 0; i < list.size(); i++) {
					JSONObject d = list.getJSONObject(i);
					// Each row pairs "name 抽中 prize" with the time. A nickname A and a prize B
					// give "A 抽中 B".
					rows.add(new String[] {d.getString("nick_name") + " 抽中 " + d.getString("prize_name"), d.getString("create_time")});
				}
			} else {
				ToastUtil.showShort("数据请求失败");
			}
			TwoTextAdapter.showPage(mLsv, currentPage, rows);
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}
	}
}
