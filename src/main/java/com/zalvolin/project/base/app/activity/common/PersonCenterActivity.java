/*
 * Lists one user's lottery records in a pull-to-refresh list, using getFightRecordInfoList with
 * the user id from the intent and an empty status. Pull-down sets currentPage to 1 and a footer
 * pull raises it, and both then call refresh. DataCallBack reads currentPage when the answer
 * arrives, to choose between replacing the list and appending to it.
 */
package com.zalvolin.project.base.app.activity.common;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.PersonDBJLaAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.List;

/**
 * Another user's page (extra "user_id"): that user's lottery records, paged by 10.
 */
public class PersonCenterActivity extends BaseVPBActivity {
	private PullToRefreshListView mLsvMsgCenter;
	private String userId;
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		// Read once here and passed to the adapter and to every request, so the screen stays on
		// one user.
		userId = getIntent().getStringExtra("user_id");
		mLsvMsgCenter = (PullToRefreshListView) findViewById(R.id.lsv_common);
		// The footer starts hidden and off; the first answer decides whether more pages exist.
		mLsvMsgCenter.hideFooterRefresh(true);
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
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
		mLsvMsgCenter.setRefreshAdapter(new PersonDBJLaAdapter(this, userId));
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "个人中心");
		showProgressDialog();
		refresh();
	}

	private void refresh() {
		// An empty status asks for records of every status. The page number is read from
		// currentPage when the request is sent.
		AppBo.newInstance(mContext).getFightRecordInfoList(new DataCallBack(), userId, "", currentPage);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_person_center;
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
				List<ShopEntity> list = JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData())
						.getString("fightRecordList"), ShopEntity[].class);
				// A full page of 10 keeps the footer and its auto-load. A page of 7 rows, for
				// example, hides the footer, and past page 1 it also shows 到底了.
				mLsvMsgCenter.hideFooterRefresh(list.size() < 10);
				mLsvMsgCenter.enableAutoRefreshFooter(list.size() >= 10);
				if (currentPage == 1) {
					mLsvMsgCenter.getRefreshAdapter().getItemList().clear();
					mLsvMsgCenter.addItemsToHead(list);
					if (list.isEmpty()) {
						ToastUtil.showShort("暂无数据");
					}
				} else {
					mLsvMsgCenter.addItemsToFoot(list);
					if (list.size() < 10) {
						ToastUtil.showShort("到底了");
					}
				}
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
			// Both indicators close after success and after a server error alike, whichever
			// gesture started the request.
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}
	}
}
