/*
 * A form for adding a delivery address. initData loads the provinces with parent id "0", and
 * choosing a province loads its cities through CityCallBack(false). provinceIds and cityIds run in
 * step with the two spinner adapters, so position i in a spinner maps to ids.get(i). save checks
 * each field in turn, then calls saveAddress. SaveCallBack notifies RefreshAddressListMgr and
 * closes the screen on success.
 */
package com.zalvolin.project.base.app.activity.tabfive.person;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.CommonUtils;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshAddressListMgr;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a delivery address, opened from the address list: name, phone, province and city (the
 * server's lists; provinceId "0" gives the provinces), detail and the default mark.
 */
public class AddAddressActivity extends BaseVPBActivity {
	private EditText nameEt, phoneEt, detailEt;
	private Spinner provinceSp, citySp;
	private CheckBox defaultCb;
	/**
	 * These id lists are parallel to provinceAdapter and cityAdapter; CityCallBack fills each pair
	 * together, and that keeps the positions aligned.
	 */
	private List<String> provinceIds = new ArrayList<String>();
	private List<String> cityIds = new ArrayList<String>();
	private ArrayAdapter<String> provinceAdapter, cityAdapter;

	@Override
	protected void initComponents() {
		nameEt = (EditText) findViewById(R.id.nameEt);
		phoneEt = (EditText) findViewById(R.id.phoneEt);
		detailEt = (EditText) findViewById(R.id.detailEt);
		defaultCb = (CheckBox) findViewById(R.id.defaultCb);
		provinceSp = (Spinner) findViewById(R.id.provinceSp);
		citySp = (Spinner) findViewById(R.id.citySp);
		provinceAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item);
		cityAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item);
		provinceSp.setAdapter(provinceAdapter);
		citySp.setAdapter(cityAdapter);
		provinceSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position indexes provinceIds directly because both are filled in the
				// same loop.
				AppBo.newInstance(mContext).getCityByProvince(new CityCallBack(false), provinceIds.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "添加地址");
		AppBo.newInstance(mContext).getCityByProvince(new CityCallBack(true), "0");
	}

	private void save() {
		String name = nameEt.getText().toString().trim();
		String phone = phoneEt.getText().toString().trim();
		String detail = detailEt.getText().toString().trim();
		// Spinner returns -1 when nothing is selected, which the range check below catches.
		int p = provinceSp.getSelectedItemPosition();
		int c = citySp.getSelectedItemPosition();
		// Only the first failing check is reported, in the order name, phone, province and city,
		// then detail.
		if (StringUtil.isEmpty(name)) {
			ToastUtil.showShort("请输入收货人姓名");
		} else if (!CommonUtils.isMobileNoValid(phone)) {
			ToastUtil.showShort("请输入正确的手机号码");
		} else if (p < 0 || c < 0 || c >= cityIds.size()) {
			ToastUtil.showShort("请选择省份和城市");
		} else if (StringUtil.isEmpty(detail)) {
			ToastUtil.showShort("请输入详细地址");
		} else {
			showProgressDialog("保存中...");
			// The default mark is sent as "y" when checked and "n" otherwise.
			AppBo.newInstance(mContext).saveAddress(new SaveCallBack(), "", phone, name, provinceIds.get(p), cityIds.get(c),
					detail, defaultCb.isChecked() ? "y" : "n");
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_add_address;
	}

	/** Fills the province or the city choices. */
	private class CityCallBack implements HttpCallBack<BaseResp> {
		/**
		 * Chooses which adapter and id list this reply fills: provinces when true, cities when
		 * false.
		 */
		private boolean isProvince;

		CityCallBack(boolean isProvince) {
			this.isProvince = isProvince;
		}

		@Override
		public void call(BaseResp resp) {
			if (!resp.isSuccess()) {
				ToastUtil.showShort(resp.getDesc());
				return;
			}
			ArrayAdapter<String> adapter = isProvince ? provinceAdapter : cityAdapter;
			List<String> ids = isProvince ? provinceIds : cityIds;
			// Clearing both together keeps them aligned, and a new province replaces the old
			// cities instead of adding to them.
			adapter.clear();
			ids.clear();
			JSONArray rows = JSONObject.parseObject(resp.getData()).getJSONArray("cityList");
			// A missing cityList leaves both the adapter and the id list empty.
			for (int i = 0; rows != null && i < rows.size(); i++) {
				ids.add(rows.getJSONObject(i).getString("id"));
				adapter.add(rows.getJSONObject(i).getString("name"));
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}
	}

	private class SaveCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				ToastUtil.showShort("保存成功");
				// Notifies RefreshAddressListMgr so that listeners of the address list can reload
				// after this screen closes.
				RefreshAddressListMgr.newInstance().notifyDataSetChanged();
				finish();
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}
	}
}
