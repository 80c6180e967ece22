/*
 * Lists a goods item's past rounds in a PullToRefreshListView backed by data and a TabTwoAdapter.
 * currentPage drives every request: pull-down and the reloader reset it to 1, the footer advances
 * it by one, and refresh asks for that page of goodId. DataCallBack replaces the rows on page 1
 * and appends them on later pages, then turns the footer off when a page has fewer than 10 rows.
 * The period box asks the server for that round's id and opens ShopDetailActivity with it. The
 * reloader is registered in initData and removed in onDestroy.
 */
package com.zalvolin.project.base.app.activity.common;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.TabTwoAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshMainInfoMgr;
import com.zalvolin.project.base.entity.WinKonwEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Past rounds of a goods item (extra "good_id"), paged by 10; a period number can be entered to
 * open that round.
 */
public class HistoryAnswerActivity extends BaseVPBActivity {
	private PullToRefreshListView mLsvMsgCenter;
	private List<WinKonwEntity> data = new ArrayList<WinKonwEntity>();
	private TabTwoAdapter adapter;
	private EditText periodEt;
	private String goodId;
	/**
	 * Pages start at 1, and DataCallBack reads this value when the answer arrives to choose
	 * between replacing and appending.
	 */
	private int currentPage = 1;
	/** A finished countdown in a row reloads the list. */
	private DataSetObserver reloader = new DataSetObserver() {
		@Override
		public void onChanged() {
			currentPage = 1;
			refresh();
		}
	};

	@Override
	protected void initComponents() {
		goodId = getIntent().getStringExtra("good_id");
		periodEt = (EditText) findViewById(R.id.et_period);
		findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String period = periodEt.getText().toString().trim();
				if (StringUtil.isEmpty(period)) {
					ToastUtil.showShort("请输入期数");
					return;
				}
				// The trimmed period is sent as entered; an empty one is refused before any
				// request.
				AppBo.newInstance(mContext).getGoodsFightIdByPeriod(new PeriodCallBack(), goodId, period);
			}
		});
		mLsvMsgCenter = (PullToRefreshListView) findViewById(R.id.lsv_common);
		// The footer stays off until a page of at least 10 rows has been shown.
		mLsvMsgCenter.hideFooterRefresh(true);
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshFooter() {
				// The footer asks for the next page, and its answer is appended.
				currentPage++;
				refresh();
			}

			@Override
			public void onRefresh() {
				currentPage = 1;
				refresh();
			}
		});
		adapter = new TabTwoAdapter(this, data);
		mLsvMsgCenter.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "往期揭晓");
		RefreshMainInfoMgr.newInstance().registerDataSetObserver(reloader);
		showProgressDialog();
		refresh();
	}

	private void refresh() {
		AppBo.newInstance(mContext).getHistoryGoodsFightList(new DataCallBack(), goodId, currentPage);
	}

	@Override
	protected void onDestroy() {
		RefreshMainInfoMgr.newInstance().unregisterObserver(reloader);
		super.onDestroy();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_history_answer;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				// "data" holds an object whose goodsFightList is a JSON array; an absent or
				// unreadable list becomes empty through jsonToArray.
				List<WinKonwEntity> list = JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData())
						.getString("goodsFightList"), WinKonwEntity[].class);
				// Page 1 replaces the rows, and a later page with fewer than 10 rows is the last
				// one. For example, 10 rows and then 4: the second answer appends 4, toasts 到底了
				// and turns the footer off.
				if (currentPage == 1) {
					data.clear();
				} else if (list.size() < 10) {
					ToastUtil.showShort("到底了");
				}
				data.addAll(list);
				adapter.notifyDataSetChanged();
				mLsvMsgCenter.hideFooterRefresh(list.size() < 10);
				mLsvMsgCenter.enableAutoRefreshFooter(list.size() >= 10);
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
			// Both refresh indicators are closed whether the answer succeeds or not, so a failed
			// answer also ends the loading state.
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}
	}

	private class PeriodCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			ToastUtil.showShort("网络异常");
		}

		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				Intent intent = new Intent(HistoryAnswerActivity.this, ShopDetailActivity.class);
				// The id of the round with that period is passed on as "fight_id".
				intent.putExtra("fight_id", JSONObject.parseObject(resp.getData()).getString("goods_fight_id"));
				startActivity(intent);
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}
	}
}
