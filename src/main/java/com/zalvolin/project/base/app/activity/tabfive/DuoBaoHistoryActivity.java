/*
 * Lists the logged-in user's buying records through getFightRecordInfoList, filtered by the
 * selected tab's status and paged by currentPage. selectTab recolors the tabs, stores the status,
 * goes back to page 1 and sends the request. Pull-down and footer pulls then request again under
 * that same status. Each DataCallBack remembers the status it was created for and ignores its
 * answer once another tab is chosen. This keeps a slow answer from filling the wrong tab's list.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.DuoBaoHistoryAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.List;

/**
 * The current user's buying records, paged by 10, with tabs 全部 / 进行中 / 已揭晓 as the status
 * filter.
 */
public class DuoBaoHistoryActivity extends BaseVPBActivity {
	private PullToRefreshListView mListView;
	private TextView[] tabs;
	/** "" = all */
	private String status = "";
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		mListView = (PullToRefreshListView) findViewById(R.id.lsv_common);
		mListView.hideFooterRefresh(true);
		mListView.enableAutoRefreshFooter(false);
		mListView.setScrollingWhileRefreshingEnabled(false);
		mListView.setRefreshAdapter(new DuoBaoHistoryAdapter(this));
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshFooter() {
				// The page is raised before the request; the callback reads it to choose between
				// appending and replacing.
				currentPage++;
				refresh();
			}

			@Override
			public void onRefresh() {
				currentPage = 1;
				refresh();
			}
		});
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_all), (TextView) findViewById(R.id.tab_ing),
				(TextView) findViewById(R.id.tab_done) };
		// Indexes match tabs. Index 0 (全部) sends an empty status; indexes 1 and 2 send their
		// status text unchanged.
		final String[] statuses = { "", "进行中", "已揭晓" };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index, statuses[index]);
				}
			});
		}
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "夺宝记录");
		// The first load is started by selecting the first tab, not by a separate request.
		selectTab(0, "");
	}

	private void selectTab(int index, String tabStatus) {
		for (int i = 0; i < tabs.length; i++) {
			// Only the chosen tab gets tab_text_on; the other two get tab_text_off.
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.tab_text_on : R.color.tab_text_off));
		}
		status = tabStatus;
		currentPage = 1;
		showProgressDialog();
		refresh();
	}

	private void refresh() {
		// The callback captures the status at send time, and its later check compares it with the
		// tab chosen by then. The call needs a logged-in user for its id.
		AppBo.newInstance(mContext).getFightRecordInfoList(new DataCallBack(status),
				MySelfInfo.getInstance().getUser().id, status, currentPage);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_duo_bao_history;
	}

	/**
	 * 数据回调; an answer for a tab no longer selected is dropped.
	 */
	private class DataCallBack implements HttpCallBack<BaseResp> {
		private final String forStatus;

		DataCallBack(String forStatus) {
			this.forStatus = forStatus;
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void call(BaseResp baseResp) {
			// A dropped answer leaves the progress dialog for the newer request's callback to
			// close.
			if (!forStatus.equals(status)) {
				return;
			}
			// The indicators close before the success check, so a failed answer does not leave
			// them spinning.
			dismissProgressDialog();
			mListView.onRefreshFooterComplete();
			mListView.onRefreshComplete();
			if (!baseResp.isSuccess()) {
				ToastUtil.showShort("数据请求失败");
				return;
			}
			List<ShopEntity> list = JsonUtil.jsonToArray(JSONObject.parseObject(baseResp.getData())
					.getString("fightRecordList"), ShopEntity[].class);
			// A full page of 10 may have more behind it. With 10 rows the footer stays and
			// auto-loads. With 4 rows the footer hides, and past page 1 the screen shows 到底了.
			boolean more = list.size() >= 10;
			mListView.hideFooterRefresh(!more);
			mListView.enableAutoRefreshFooter(more);
			if (currentPage == 1) {
				// Page 1 replaces the whole list; later pages append.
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
