/*
 * Lists the user's coupons for the selected tab type, page by page, from getMyTicketList. type and
 * currentPage are shared state. A tab click sets type and reloads page 1, a pull-down reloads page
 * 1, a footer pull loads the next page, and DataCallBack clears the list only for page 1. When
 * opened with is_shop true, a tap on a tab-1 coupon returns its id to the caller and closes the
 * screen.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.adapter.AbstractRefreshAdapter;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.TicketEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.List;

/**
 * Coupons (extra "is_shop"): tabs 可使用 / 已使用 / 已过期 (type "1" / "2" / "3"). With is_shop true
 * a tap on a usable coupon returns its id as "ticket_send_id".
 */
public class YouHuiQuanActivity extends BaseVPBActivity {
	/**
	 * A tab's position fixes its type: index 0 sends "1", index 2 sends "3".
	 */
	private static final int[] TABS = { R.id.tab1, R.id.tab2, R.id.tab3 };

	private PullToRefreshListView mListView;
	private TicketAdapter adapter;
	private boolean isShop;
	private String type = "1";
	/** 当前页码 */
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		isShop = getIntent().getBooleanExtra("is_shop", false);
		mListView = (PullToRefreshListView) findViewById(R.id.lsv_common);
		// The footer starts hidden; DataCallBack shows it once a page arrives with 10 or more
		// rows.
		mListView.hideFooterRefresh(true);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMore(1);
			}

			@Override
			public void onRefreshFooter() {
				loadMore(2);
			}
		});
		adapter = new TicketAdapter();
		mListView.setRefreshAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking works only in shop mode and only on the usable tab; taps anywhere else
				// do nothing.
				if (isShop && type.equals("1")) {
					// List positions include header views, so the header count is subtracted; with
					// one header, position 1 maps to item 0.
					TicketEntity t = adapter.getItem(position - mListView.getHeaderViewsCount());
					setResult(RESULT_OK, new Intent().putExtra("ticket_send_id", t.id));
					finish();
				}
			}
		});
		for (int i = 0; i < TABS.length; i++) {
			// tabType is computed inside each iteration, so every listener keeps its own value: i
			// = 2 gives "3".
			final String tabType = (i + 1) + "";
			findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					type = tabType;
					// Every tab is recolored, so only the clicked one uses the on color.
					for (int j = 0; j < TABS.length; j++) {
						((TextView) findViewById(TABS[j])).setTextColor(getResources().getColor(
								TABS[j] == v.getId() ? R.color.tab_text_on : R.color.tab_text_off));
					}
					loadMore(1);
				}
			});
		}
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, isShop ? "选择优惠券" : "优惠券");
		showProgressDialog();
		loadMore(1);
	}

	/** 1 下拉刷新, 2 加载更多 */
	private void loadMore(int refreshType) {
		// refreshType 1 gives page 1; refreshType 2 at page 3 gives page 4. The page is set before
		// the request so DataCallBack can tell a reload from an append.
		currentPage = refreshType == 1 ? 1 : currentPage + 1;
		AppBo.newInstance(mContext).getMyTicketList(new DataCallBack(), type, currentPage);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_you_hui_quan;
	}

	private class TicketAdapter extends AbstractRefreshAdapter<TicketEntity> {
		TicketAdapter() {
			super(YouHuiQuanActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when the list supplies one; otherwise a new TextView is made,
			// with padding of 24 pixels on each side.
			TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
			tv.setPadding(24, 24, 24, 24);
			TicketEntity t = getItem(position);
			tv.setText("¥" + t.ticket_money + "  " + t.ticket_name + "\n有效期至" + t.end_time);
			return tv;
		}
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			// Both indicators are stopped on a network error too, so neither stays spinning.
			mListView.onRefreshComplete();
			mListView.onRefreshFooterComplete();
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			mListView.onRefreshComplete();
			mListView.onRefreshFooterComplete();
			if (!resp.isSuccess()) {
				ToastUtil.showShort(resp.getDesc());
				return;
			}
			List<TicketEntity> list = JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData()).getString("ticketList"),
					TicketEntity[].class);
			if (currentPage == 1) {
				// Clearing before addItemsToFoot makes page 1 replace the list and later pages
				// append to it.
				adapter.getItemList().clear();
			}
			mListView.addItemsToFoot(list);
			// Fewer than 10 rows: the last page.
			mListView.hideFooterRefresh(list.size() < 10);
			// The empty notice appears only for page 1; an empty later page just hides the footer.
			if (currentPage == 1 && list.isEmpty()) {
				ToastUtil.showShort("暂无优惠券");
			}
		}
	}
}
