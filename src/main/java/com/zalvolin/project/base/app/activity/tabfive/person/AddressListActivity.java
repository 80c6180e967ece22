/*
 * Shows the user's saved addresses in a list and loads them from the server on first open and
 * again whenever RefreshAddressListMgr notifies its observers. initComponents binds the adapter to
 * the shared data list. initData wires the top-right button to AddAddressActivity, registers the
 * observer and starts the first load. AddressCallBack refills that same list in place and notifies
 * the adapter. The observer is registered in initData and unregistered in onDestroy, so the two
 * calls bracket the activity's life.
 */
package com.zalvolin.project.base.app.activity.tabfive.person;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.AddressListAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshAddressListMgr;
import com.zalvolin.project.base.entity.AddressEntity;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseVPBActivity {
	private ListView listView;
	private AddressListAdapter adapter;
	/**
	 * The adapter was built on this exact list object, so the callback must clear and refill it in
	 * place; assigning a new list would leave the adapter showing the old one.
	 */
	private List<AddressEntity> data = new ArrayList<AddressEntity>();
	/**
	 * Read only by the empty-list check in the callback, and the shown code only ever sets it to
	 * 0, so an empty successful load always shows the no-data toast.
	 */
	private int flag = 0;
	private TextView topRight;
	private DataSetObserver addressObserver;
	@Override
	protected void initComponents() {
		topRight = (TextView) findViewById(R.id.top_right_title);
		topRight.setVisibility(View.VISIBLE);
		topRight.setText("添加");
		listView = (ListView) findViewById(R.id.listview);
		adapter = new AddressListAdapter(mActivity,mContext, data);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "实物地址管理");
		topRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressListActivity.this,AddAddressActivity.class);
				mActivity.startActivity(intent);
			}
		});
		
		// reload the list whenever the address list is reported as changed
		addressObserver = new DataSetObserver() {
					@Override
					public void onChanged() {
						AppBo.newInstance(mContext).getUserAddressListData(new AddressCallBack());
					}
				};
		RefreshAddressListMgr.newInstance().registerDataSetObserver(addressObserver);
		
		// Only this first load shows a progress dialog; reloads started by the observer run
		// without one.
		showProgressDialog();
		AppBo.newInstance(mContext).getUserAddressListData(new AddressCallBack());
	}

	private class AddressCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void call(BaseResp baseResp) {
			dismissProgressDialog();
			if (baseResp.isSuccess()) {
				// Clearing happens before parsing, so a successful response with an empty or
				// absent "addressList" ends with zero entries and triggers the no-data toast
				// below.
				data.clear();
				JSONObject js = JSONObject.parseObject(baseResp.getData());
				JSONArray jsonarray = JSONArray.parseArray(js.getString("addressList"));
				// The null check covers a response whose data has no "addressList" key.
				if (jsonarray!=null&&jsonarray.size() > 0) {
					for (int i = 0; i < jsonarray.size(); i++) {
						JSONObject json = jsonarray.getJSONObject(i);
						AddressEntity entity = JsonUtil.toObject(json.toString(),
								AddressEntity.class);
						data.add(entity);
					}
				} 
				if (data.size() <= 0 && flag == 0) {
					ToastUtil.showShort("暂无数据");
				}
			} else {
				ToastUtil.showShort("数据获取失败");
			}
			flag = 0;
		
			// This runs on both branches; on failure the list was not cleared, so the previous
			// entries stay on screen.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onNetWorkError() {
			// A network error leaves the list and the adapter untouched.
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the manager would keep calling an observer that reloads into a destroyed
		// activity.
		RefreshAddressListMgr.newInstance().unregisterObserver(addressObserver);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_address_list;
	}
}
