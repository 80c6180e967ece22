/*
 * Two independent requests feed the screen. initData asks once for the hot goods types, and their
 * names fill the grid. Each tap on the search button sends the trimmed keyword and shows the
 * matches in the result list. A grid tap opens ProductsListActivity with that type's name and id.
 * On the search path, showProgressDialog is paired with a dismiss in both the answer callback and
 * the network-error callback.
 */
package com.zalvolin.project.base.app.activity.tabone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.ShopSearchAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.entity.TabEntity;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods search: a keyword search into ShopSearchAdapter, and the goods types as hot searches that
 * open their product list.
 */
public class ProductsSearchActivity extends BaseVPBActivity {

	private EditText searchEt;
	private GridView hotGv;
	/**
	 * Replaced as a whole by each successful hot answer; the grid's names are built from it in the
	 * same order, which lets a grid position index it directly.
	 */
	private List<TabEntity> hotData = new ArrayList<TabEntity>();
	/**
	 * Same list instance the adapter was given, so it is changed with clear and addAll and never
	 * reassigned, or the result list would stop updating.
	 */
	private List<ShopEntity> data = new ArrayList<ShopEntity>();
	private ShopSearchAdapter adapter;

	@Override
	protected void initComponents() {
		searchEt = (EditText) findViewById(R.id.et_search);
		hotGv = (GridView) findViewById(R.id.gv_hot);
		adapter = new ShopSearchAdapter(mActivity, data);
		((ListView) findViewById(R.id.lv_result)).setAdapter(adapter);
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a keyword of only spaces count as empty, so no request goes out
				// for it.
				String key = searchEt.getText().toString().trim();
				if (StringUtil.isEmpty(key)) {
					ToastUtil.showShort("请输入搜索关键字");
					return;
				}
				showProgressDialog();
				AppBo.newInstance(mContext).getGoodsSearchList(new SearchCallBack(), key);
			}
		});
		hotGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, ProductsListActivity.class);
				intent.putExtra("title", hotData.get(position).goods_type_name);
				intent.putExtra("tab_id", hotData.get(position).id);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "搜索");
		// Asked once per screen; on failure or network error the grid simply stays empty.
		AppBo.newInstance(mContext).getHotSearchData(new HotCallBack());
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_products_search;
	}

	private class HotCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			if (response.isSuccess()) {
				// The data is a JSON object whose "goodsTypeList" field holds the array of types.
				hotData = JsonUtil.jsonToArray(JSONObject.parseObject(response.getData()).getString("goodsTypeList"), TabEntity[].class);
				List<String> names = new ArrayList<String>();
				for (TabEntity entity : hotData) {
					names.add(entity.goods_type_name);
				}
				hotGv.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_classfy_tab1, R.id.tvContent, names));
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}
	}

	private class SearchCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			// Cleared before the success check, so a failed search shows an empty list rather than
			// the previous results.
			data.clear();
			if (response.isSuccess()) {
				data.addAll(JsonUtil.jsonToArray(JSONObject.parseObject(response.getData()).getString("goodsList"), ShopEntity[].class));
				if (data.isEmpty()) {
					ToastUtil.showShort("没有找到相关商品");
				}
			} else {
				ToastUtil.showShort("数据请求失败");
			}
			// Called on every answer so the cleared or refilled list is drawn.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}
}
