/*
 * Lists the goods of one category named by the launching intent and lets the user add every shown
 * item to the cart at once. initData reads "title" and "tab_id", shows a dialog and calls
 * loadMore(1); the response goes through DataCallBack into refreshNewsList, which replaces or
 * appends rows according to the static currentPage. The top-right "全部加入清单" button requires a
 * logged-in user, joins the ids of the adapter's items and a quantity of 1 for each into
 * comma-separated strings, and posts them with AddCarCallBack.
 */
package com.zalvolin.project.base.app.activity.tabone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.ProductsListAdapter;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class ProductsListActivity extends BaseVPBActivity {

	private PullToRefreshListView mLsvMsgCenter;// 商品列表
	/**
	 * Static, so every instance of this activity shares one page counter; FenLeiMainActivityNew
	 * keeps its own separate field.
	 */
	private static int currentPage = 1;// 当前页数
	private ProductsListAdapter newsAdapter;
	/**
	 * Also the base text for the item-count suffix that DataCallBack writes into the title.
	 */
	private String title = "";
	/**
	 * If the intent has no "tab_id" extra, getStringExtra returns null and that null is passed to
	 * the request.
	 */
	private String tabId = "";
	private TextView topRight;
	@Override
	protected void initComponents() {
		topRight = (TextView) findViewById(R.id.top_right_title);
		topRight.setVisibility(View.VISIBLE);
		topRight.setText("全部加入清单");
		mLsvMsgCenter = (PullToRefreshListView) findViewById(R.id.lsv_common);
		mLsvMsgCenter.hideFooterRefresh(true);
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnItemClickListener(mItemClickListener);
		mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
		mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);
		
		newsAdapter = new ProductsListAdapter(ProductsListActivity.this);
		mLsvMsgCenter.setRefreshAdapter(newsAdapter);
		topRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						// Without a logged-in user nothing is sent; the user is taken to
						// LoginActivity instead.
						if (MySelfInfo.getInstance().getUser()==null) {
							ToastUtil.showShort("请先登录");
							Intent intent = new Intent(ProductsListActivity.this, LoginActivity.class);
							startActivity(intent);
						}else{
							// Only the items already loaded into the adapter are sent, not pages
							// that were never fetched.
							List<ShopEntity> data = (List<ShopEntity>) mLsvMsgCenter.getRefreshAdapter().getItemList();
							if (data!=null&&data.size()>0) {
								String goodS = "";
								String numS = "";
								for (int i = 0; i < data.size(); i++) {
									ShopEntity entity = data.get(i);
									// Each id gets a trailing comma, e.g. ids 12 and 15 build
									// "12,15,".
									goodS += entity.good_id+",";
									
									// lastNum is computed but never used. Integer.valueOf throws
									// NumberFormatException if either field is not numeric.
									int lastNum = Integer.valueOf(entity.need_people)-Integer.valueOf(entity.now_people);
									// Quantity is always 1, so numS holds one "1" per id in the
									// same order, e.g. "1,1,".
									numS += 1+",";
								}
								if(!StringUtil.isEmpty(goodS)){
									// Drops the trailing comma: "12,15," becomes "12,15" and
									// "1,1," becomes "1,1".
									goodS = goodS.substring(0,goodS.length()-1);
									numS = numS.substring(0,numS.length()-1);
									AppBo.newInstance(mContext)
									.addShopCart(new AddCarCallBack(), goodS,numS);
								}
						}
						
					}
			}
		});
	}

	@Override
	protected void initData() {
		title = getIntent().getStringExtra("title");
		// Read before loadMore because refresh sends tabId with the request.
		tabId = getIntent().getStringExtra("tab_id");
		TopUtil.updateTitle(mActivity, R.id.top_title, title);
		showProgressDialog();
		// Mode 1 sets currentPage to 1, so the first response fills an empty list from the head.
		loadMore(1);
	}
	/**
	 * 上下拉刷新
	 */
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

	// 列表点击事件
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position includes header rows; with one header, position 1 maps to adapter item 0.
			ShopEntity item = (ShopEntity) mLsvMsgCenter.getRefreshAdapter().getItem(position - mLsvMsgCenter.getRefreshableView().getHeaderViewsCount());

		}
	};

	// 1: 刷新, 2: 加载更多
	private void loadMore(int mode) {
		// A mode other than 1 or 2 leaves currentPage as it is and still refreshes.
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
		// Only tabId is sent; currentPage is used afterwards in refreshNewsList to choose replace
		// or append.
		AppBo.newInstance(mContext).getGoodsTypeList(new DataCallBack(),tabId);
	}
		
	
	/**
	 * 下拉刷新 加载更多 更新列表显示
	 * 
	 * @param list
	 */
	private void refreshNewsList(List<ShopEntity> list) {
		// Page 1 clears the adapter and adds at the head; any later page appends at the foot.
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
		return R.layout.act_products_list;
	}
	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			List<ShopEntity> newsData = new ArrayList<ShopEntity>();
			// An error needs both isSuccess false and a status other than "0"; status "0" still
			// goes to parsing.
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
							// 更新标题中的条数
							TopUtil.updateTitle(mActivity, R.id.top_title, title+"("+newsData.size()+")");
					}else{
						ToastUtil.showShort("暂无数据");
					}
			}
			refreshNewsList(newsData);
			// Both completion calls run so whichever of the header or footer refresh was active
			// stops.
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
	private class AddCarCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			// Both branches show the server's desc text; only success notifies RefreshCarMgr.
			if (response.isSuccess()) {
				ToastUtil.showShort(response.getDesc());
				RefreshCarMgr.newInstance().notifyDataSetChanged();
			}else{
				ToastUtil.showShort(response.getDesc());
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			// No progress dialog is shown for the cart request, so none is dismissed here.
			ToastUtil.showShort("网络异常");
		}
		
		
	}
	
}
