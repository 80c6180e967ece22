/*
 * Shows a category browser: a left list of category tabs beside a pull-to-refresh product list.
 * initData shows a progress dialog and requests the categories, and DataCallBack fills data with a
 * leading "全部" entry whose id is empty. The first time row 0 is bound, getView clicks it, which
 * marks it checked, stores its id in tabId and calls loadMore(1). loadMore sets currentPage and
 * refresh sends tabId in the goods request, whose GoodsCallBack parses the rows and passes them to
 * refreshNewsList. checkIndex, tabId and currentPage are shared between tab clicks,
 * pull-to-refresh callbacks and response handling.
 */
package com.zalvolin.project.base.app.activity.tabone;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.ProductsListAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.entity.TabEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

public class FenLeiMainActivityNew extends BaseVPBActivity{
	private ListView lvTab1;
	private LVAdapter adapter;
	/**
	 * Rows behind LVAdapter; DataCallBack clears and rebuilds it with the "全部" entry at index 0.
	 */
	private List<TabEntity> data = new ArrayList<TabEntity>();
	/**
	 * Category id sent with each goods request; stays "" until a tab click, and the "全部" tab sets
	 * it back to "".
	 */
	private String tabId = "";
	/**
	 * 默认选中第一组
	 */
	private boolean isFirst = true;
	/**
	 * Index of the highlighted tab; -1 matches no row, so nothing is highlighted until the
	 * automatic first click.
	 */
	private int checkIndex = -1;
	private PullToRefreshListView mLsvMsgCenter;// 商品列表
	/**
	 * Static, so every instance of this activity shares one value; set to 1 on refresh and
	 * incremented on footer load.
	 */
	private static int currentPage = 1;// 当前页数
	private ProductsListAdapter newsAdapter;
	private ImageView topRight;
	@Override
	protected void initComponents() {
		lvTab1 = findView(R.id.lvTab1);
		mLsvMsgCenter = (PullToRefreshListView) findViewById(R.id.lsv_common);
		mLsvMsgCenter.hideFooterRefresh(true);
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnItemClickListener(mItemClickListener);
		mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
		mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);
		
		newsAdapter = new ProductsListAdapter(FenLeiMainActivityNew.this);
		mLsvMsgCenter.setRefreshAdapter(newsAdapter);
		
		adapter = new LVAdapter();
		lvTab1.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "分类浏览");
		topRight = (ImageView) findViewById(R.id.top_right);
		topRight.setVisibility(View.VISIBLE);
		topRight.setImageResource(R.drawable.home_left_bottom_search);
	
		// Dismissed by DataCallBack both in call and in onNetWorkError.
		showProgressDialog();
		AppBo.newInstance(mContext).getGoodsTypeData(new DataCallBack());
		topRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FenLeiMainActivityNew.this, ProductsSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	private class LVAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_classfy_tab1, null);
			}
			TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
			FrameLayout flOuter = ViewHolder.get(convertView, R.id.flOuter);
			final TabEntity tab = data.get(position);
			tvContent.setText(tab.goods_type_name);
			// Both branches set a background because a recycled convertView still carries the
			// colour of the row it last showed.
			if(checkIndex==position){
				setChecked(flOuter);
			}else{
				setUnChecked(flOuter);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicking the tab that is already selected sends no request; tab is the entry
					// captured when this row was bound.
					if(position!=checkIndex){
						setCheckedPosition(position);
						tabId = tab.id;
						showProgressDialog();
						// Mode 1 resets currentPage to 1, so the response replaces the product
						// list instead of appending to it.
						loadMore(1);
					}
				}
			});
			// Clearing isFirst keeps later binds of row 0, including the rebind triggered by
			// setCheckedPosition, from clicking it again.
			if (position == 0 && isFirst) {
				convertView.performClick();
				isFirst = false;
			}
			return convertView;
		}
	}

	/**
	 * Out-of-range positions are ignored and checkIndex keeps its value; with 5 tabs, both 5 and
	 * -1 do nothing.
	 */
	public void setCheckedPosition(int mPosition) {
		if (mPosition >= 0 && mPosition < data.size()) {
			checkIndex = mPosition;
			adapter.notifyDataSetChanged();
		}
	}

	public void setAllUnChecked() {
		// -1 equals no position, so getView draws every row unchecked.
		checkIndex = -1;
		adapter.notifyDataSetChanged();
	}

	private void setChecked(View tv) {
		tv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
	}

	private void setUnChecked(View tv) {
		tv.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
	}

	public TabEntity getCheckedData() {
		// Returns null when nothing is selected, e.g. before the automatic first click or after
		// setAllUnChecked.
		return (checkIndex >= 0 && checkIndex < data.size()) ? data.get(checkIndex) : null;
	}
	/**
	 * 上下拉刷新
	 */
	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		// Footer load asks for the next page (mode 2); a pull from the top starts again at page 1
		// (mode 1).
		@Override
		public void onRefreshFooter() {
			loadMore(2);
		}

		@Override
		public void onRefresh() {
			loadMore(1);
		}

	};

	// 1: 刷新, 2: 加载更多
	private void loadMore(int mode) {
		// Any other mode leaves currentPage unchanged but still refreshes.
		switch (mode) {
		case 1:
			currentPage = 1;
			break;
		case 2:
			currentPage++;
			break;
		}
		refresh();
	}
	

	/**
	 * 刷新
	 */
	private void refresh() {
		// Only tabId goes into the request; currentPage is used afterwards in refreshNewsList to
		// choose replace or append.
		AppBo.newInstance(mContext).getGoodsTypeList(new GoodsCallBack(),tabId);
	}
		
	
	/**
	 * 下拉刷新 加载更多 更新列表显示
	 * 
	 * @param list
	 */
	private void refreshNewsList(List<ShopEntity> list) {
		// On page 1 the old items are cleared and the new ones added at the head; after two footer
		// loads currentPage is 3 and the rows are appended.
		if (currentPage == 1) {
			mLsvMsgCenter.getRefreshAdapter().getItemList().clear();
			mLsvMsgCenter.getRefreshAdapter().notifyDataSetChanged();
			mLsvMsgCenter.addItemsToHead(list);
		} else {
			mLsvMsgCenter.addItemsToFoot(list);
		}
	}
	
	

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_fen_lei_main_new;
	}
	private class GoodsCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			List<ShopEntity> newsData = new ArrayList<ShopEntity>();
			// The failure toast needs both isSuccess false and a status other than "0", so a
			// response with status "0" is parsed even when isSuccess is false.
			if (!response.isSuccess()&&!response.getStatus().equals("0")) {
				ToastUtil.showShort("数据请求失败");
			}else{
				JSONObject jsonObj = JSONObject.parseObject(response.getData());
				JSONArray json = JSONArray.parseArray(jsonObj.getString("goodsTypeList"));
				
					if (json.size()>0) {
							for (int i = 0; i < json.size(); i++) {
								JSONObject singleRow = json.getJSONObject(i);
								ShopEntity entity = JsonUtil.toObject(singleRow.toString(),ShopEntity.class);
								newsData.add(entity);
							}
					}else{
						// refreshNewsList still runs with the empty list, so an empty page-1
						// result clears the product list.
						ToastUtil.showShort("暂无数据");
					}
			}
			refreshNewsList(newsData);
			// Both completion calls run whatever the result, so the header or footer indicator
			// that started the load stops.
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
			ToastUtil.showShort("网络异常");
		}
		
		
	}
	// 列表点击事件
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position counts header rows, so the header count is subtracted; with one header,
			// position 1 maps to adapter item 0.
			ShopEntity item = (ShopEntity) mLsvMsgCenter.getRefreshAdapter().getItem(position - mLsvMsgCenter.getRefreshableView().getHeaderViewsCount());
			
		}
	};
	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			// Only isSuccess is checked here, unlike GoodsCallBack, which also accepts status "0".
			if(response.isSuccess()){
				FenLeiMainActivityNew.this.data.clear();
				JSONObject jsonObj = JSONObject.parseObject(response.getData());
				// Added first so index 0 is the "全部" tab, whose empty id is what a click sends as
				// tabId.
				TabEntity te = new TabEntity();
				te.goods_type_name = "全部";
				te.id = "";
				FenLeiMainActivityNew.this.data.add(te);
				FenLeiMainActivityNew.this.data.addAll(JsonUtil.jsonToArray(jsonObj.getString("goodsTypeList"), TabEntity[].class));
				// The rebind reaches getView for row 0 with isFirst true, which fires the first
				// goods request.
				adapter.notifyDataSetChanged();
			}else{
				ToastUtil.showShort("数据请求失败");
			}
			
		}

		@Override
		public void progress(Object... obj) {
			
		}
 
		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}
		
		
	}
}
