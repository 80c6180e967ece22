/*
 * loadMore sets currentPage before sending the request: 1 for a refresh, and one more than before
 * for the footer. DataCallBack reads that field to decide whether to replace or extend data, which
 * is the same list TabTwoAdapter draws from. Notices on RefreshMainInfoMgr also reload page 1, and
 * the observer lives from initData to onDestroy.
 */
package com.zalvolin.project.base.app.fragment.tabtwo;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.TabTwoAdapter;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshMainInfoMgr;
import com.zalvolin.project.base.entity.WinKonwEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * "最新揭晓" tab of the main screen (frag_two in act_model_a_2_main): the rounds counting down and
 * the latest revealed, paged by 10.
 */
public class TabTwoAFragment extends BaseVPBFragment {

	private TextView titleTv;
	private PullToRefreshListView mLsvMsgCenter;
	private TabTwoAdapter adapter;
	/**
	 * Shared with the adapter by reference, so it is cleared and added to, never reassigned.
	 */
	private List<WinKonwEntity> data = new ArrayList<WinKonwEntity>();
	private int currentPage = 1;

	/** A countdown ended: reload from page 1. */
	private DataSetObserver mainInfoObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			loadMore(1);
		}
	};

	@Override
	public void initComponents(View rootView) {
		// A main tab has nowhere to go back to.
		rootView.findViewById(R.id.btn_top_return).setVisibility(View.INVISIBLE);
		titleTv = (TextView) rootView.findViewById(R.id.top_title);
		mLsvMsgCenter = (PullToRefreshListView) rootView.findViewById(R.id.lsv_common);
		mLsvMsgCenter.hideFooterRefresh(true);
		// Footer off until the first answer shows a full page.
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
		adapter = new TabTwoAdapter(mContext, data);
		mLsvMsgCenter.setAdapter(adapter);
	}

	@Override
	public void initData() {
		titleTv.setText("最新揭晓");
		RefreshMainInfoMgr.newInstance().registerDataSetObserver(mainInfoObserver);
		loadMore(1);
	}

	@Override
	public void onDestroy() {
		RefreshMainInfoMgr.newInstance().unregisterObserver(mainInfoObserver);
		super.onDestroy();
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_two_a;
	}

	// 1: 刷新, 2: 加载更多
	private void loadMore(int mode) {
		// Mode 1 gives page 1; mode 2 with currentPage 2 gives 3. Any value other than 1 counts as
		// loading more.
		currentPage = mode == 1 ? 1 : currentPage + 1;
		AppBo.newInstance(mContext).getWillDoGoodsList(new DataCallBack(), currentPage);
	}

	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefreshFooter() {
			loadMore(2);
		}

		@Override
		public void onRefresh() {
			loadMore(1);
		}
	};

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			if (response.isSuccess()) {
				List<WinKonwEntity> page = JsonUtil.jsonToArray(
						JSONObject.parseObject(response.getData()).getString("willKnowFightList"), WinKonwEntity[].class);
				// Page 1 replaces the list and later pages extend it.
				if (currentPage == 1) {
					data.clear();
				}
				data.addAll(page);
				// A full page of 10 keeps the footer and automatic loading; fewer hide them.
				mLsvMsgCenter.hideFooterRefresh(page.size() < 10);
				mLsvMsgCenter.enableAutoRefreshFooter(page.size() >= 10);
				// The toast needs the whole list to be empty, so an empty later page shows none.
				if (data.isEmpty()) {
					ToastUtil.showShort("暂无揭晓");
				}
			} else {
				ToastUtil.showShort("数据请求失败");
			}
			// Run after a failure too, when the list is unchanged.
			adapter.notifyDataSetChanged();
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}
	}
}
