/*
 * Lists the user's picked-up card codes page by page from getInventorySendList. currentPage is
 * shared state: a pull-down resets it to 1, a footer pull advances it, and refresh() reads it when
 * the request is built. DataCallBack decides from currentPage whether to replace the list or
 * append to it. A page of 10 or more rows keeps footer loading on; a shorter page hides the footer
 * as the end of the list.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.PickKaMiAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.entity.KaMiEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.List;

/**
 * Card numbers and passwords won as prizes, paged by 10.
 */
public class PickKaMiActivity extends BaseVPBActivity {
	private PullToRefreshListView mListView;
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		mListView = (PullToRefreshListView) findViewById(R.id.lsv_common);
		// The footer stays hidden and auto-loading stays off until a first full page shows there
		// may be more.
		mListView.hideFooterRefresh(true);
		mListView.enableAutoRefreshFooter(false);
		mListView.setScrollingWhileRefreshingEnabled(false);
		mListView.setRefreshAdapter(new PickKaMiAdapter(this));
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshFooter() {
				currentPage++;
				refresh();
			}

			@Override
			public void onRefresh() {
				currentPage = 1;
				refresh();
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "自提卡密");
		showProgressDialog();
		refresh();
	}

	private void refresh() {
		// The page number is read when the request is sent, so callers must set currentPage before
		// calling refresh().
		AppBo.newInstance(mContext).getInventorySendList(new DataCallBack(),
				MySelfInfo.getInstance().getUser().id, currentPage);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_pick_ka_mi;
	}

	/**
	 * 数据回调
	 */
	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void call(BaseResp baseResp) {
			dismissProgressDialog();
			// Both indicators are stopped whichever one started the request, and before the
			// failure return, so a failed load leaves no spinner running.
			mListView.onRefreshFooterComplete();
			mListView.onRefreshComplete();
			if (!baseResp.isSuccess()) {
				ToastUtil.showShort("数据请求失败");
				return;
			}
			List<KaMiEntity> list = JsonUtil.jsonToArray(JSONObject.parseObject(baseResp.getData())
					.getString("inventorySendList"), KaMiEntity[].class);
			// A page of 10 rows gives more = true, which shows the footer and enables
			// auto-loading; a page of 7 hides the footer.
			boolean more = list.size() >= 10;
			mListView.hideFooterRefresh(!more);
			mListView.enableAutoRefreshFooter(more);
			if (currentPage == 1) {
				// Page 1 replaces the whole list; later pages are appended, and a short one toasts
				// that the end was reached.
				mListView.getRefreshAdapter().getItemList().clear();
				mListView.addItemsToHead(list);
				if (list.isEmpty()) {
					ToastUtil.showShort("暂无数据");
				}
			} else {
				mListView.addItemsToFoot(list);
				if (!more) {
					ToastUtil.showShort("到底了");
				}
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}
}
