/*
 * Shows the current user's win records in a pull-to-refresh list that is fetched from the server
 * page by page through AppBo. onResume and a pull-down reset paging to page 1, and a footer
 * pull-up moves to the next page; either way refresh sends the request. DataCallBack parses the
 * reply, opens or closes the footer depending on whether a full page came back, and passes the
 * rows to refreshNewsList. The static currentPage is the state shared between request and
 * callback. Tapping a row opens one of two detail screens, chosen by the entry's auto-deliver
 * flag.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.WinHistoryAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.entity.WinEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

public class WinHistoryActivity extends BaseVPBActivity {
	private PullToRefreshListView mLsvMsgCenter;
	private WinHistoryAdapter newsAdapter;
	/** 当前页码 */
	private static int currentPage = 1;

	@Override
	protected void initComponents() {
		mLsvMsgCenter = (PullToRefreshListView) findViewById(R.id.lsv_common);
		// The footer starts hidden with auto-load off; DataCallBack turns both on only after a
		// page with 10 or more rows.
		mLsvMsgCenter.hideFooterRefresh(true);
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnItemClickListener(mItemClickListener);
		mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
		mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);
		newsAdapter = new WinHistoryAdapter(this);
		mLsvMsgCenter.setRefreshAdapter(newsAdapter);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "中奖记录");
		// DataCallBack dismisses this dialog in both call and onNetWorkError.
		showProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume, including the return from a detail screen, reloads page 1 and replaces the
		// whole list.
		loadMore(1);
	}

	/**
	 * 下拉刷新监听
	 */
	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefreshFooter() {
			// 加载更多数据
			loadMore(2);
		}

		@Override
		public void onRefresh() {
			// 1表示下拉刷新
			loadMore(1);
		}
	};

	/**
	 * 刷新数据
	 */
	private void loadMore(int refreshType) {
		// Any other value leaves currentPage as it is and simply asks for that page again.
		switch (refreshType) {
		case 1:
			// 下拉刷新
			currentPage = 1;
			break;
		case 2:
			// 上拉加载
			currentPage++;
			break;
		}
		refresh();
	}

	/**
	 * 刷新数据
	 */
	private void refresh() {
		// 中奖记录接口参数
		AppBo.newInstance(mContext).getFightWinRecordList(new DataCallBack(),
				MySelfInfo.getInstance().getUser().id, currentPage);

	}

	/**
	 * 刷新列表数据
	 */
	private void refreshNewsList(List<WinEntity> list) {
		// Page 1 clears the adapter's list before inserting, so a refresh replaces the rows; later
		// pages append. This also runs with an empty list after a failed request.
		if (currentPage == 1) {
			mLsvMsgCenter.getRefreshAdapter().getItemList().clear();
			mLsvMsgCenter.addItemsToHead(list);
		} else {
			mLsvMsgCenter.addItemsToFoot(list);
		}
	}

	/**
	 * 点击
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position counts the list's header views, so the header count is subtracted to
			// get the adapter index; with one header, tapped position 3 gives item 2.
			WinEntity data = (WinEntity) mLsvMsgCenter
					.getRefreshAdapter().getItem(position
					- mLsvMsgCenter.getRefreshableView()
							.getHeaderViewsCount());
			// The null check comes before equals; only "y" opens the card-code screen, and
			// anything else, including null, opens WinDetailActivity.
			if(data.is_auto_deliver!=null&&data.is_auto_deliver.equals("y")){
				Intent intent = new Intent(WinHistoryActivity.this, WinKaMiDetailActivity.class);
				intent.putExtra("data_entity", data);
				startActivity(intent);
			}else{
				Intent intent = new Intent(WinHistoryActivity.this, WinDetailActivity.class);
				intent.putExtra("data_entity", data);
				startActivity(intent);
			}
		}

		
	};

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_win_history;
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
			List<WinEntity> newsData = new ArrayList<WinEntity>();
			// Either isSuccess or a status of "0" is treated as success.
			if (baseResp.isSuccess()||baseResp.getStatus().equals("0")) {
				JSONObject obj = JSONObject.parseObject(baseResp
						.getData());
				// The rows come from the "fightWinRecordList" field, and JsonUtil converts each
				// one to a WinEntity.
				JSONArray json = JSONArray.parseArray(obj.getString("fightWinRecordList"));

				if (json != null && json.size() > 0) {
					for (int i = 0; i < json.size(); i++) {
						JSONObject singleRow = json.getJSONObject(i);
						WinEntity winEntity = JsonUtil.toObject(
								singleRow.toString(), WinEntity.class);
						newsData.add(winEntity);
					}

					// A page with fewer than 10 rows is taken as the last page. For example, 7
					// rows hides the footer, while 10 rows keeps it open. The end toast shows only
					// past page 1.
					if (json.size()<10) {
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);

						if (currentPage != 1) {
							ToastUtil.showShort("到底了");
						}
					} else {

						mLsvMsgCenter.hideFooterRefresh(false);
						mLsvMsgCenter.enableAutoRefreshFooter(true);
					}
				} else {
					// On an empty page 1 only a no-data toast is shown; on a later empty page the
					// footer closes, and currentPage stays at the page that came back empty.
					if (currentPage == 1) {
						ToastUtil.showShort("暂无数据");
					} else {
						ToastUtil.showShort("到底了");
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
					}
				}
			} else {
				// 服务器返回错误，则返回
				ToastUtil.showShort("数据请求失败");
			}
			refreshNewsList(newsData);
			// a failed next page is asked for again on the next pull-up
			if (!baseResp.isSuccess() && !baseResp.getStatus().equals("0") && currentPage > 1) {
				currentPage--;
			}

			// Both completion calls run so the spinner stops whether the load came from the header
			// or the footer.
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
			ToastUtil.showShort("网络异常");
			// Undoes the increment from a pull-up so the next pull-up asks for the same page
			// again; page 1 is never lowered.
			if (currentPage > 1) {
				currentPage--;
			}
		}
	}

}
