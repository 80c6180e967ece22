/*
 * Binds each AddressEntity to a recycled item_address_list row and wires the row's two actions to
 * the server. The list belongs to the caller and is read on every getCount and getView. Each click
 * sends its request through AppBo with the address id. A ChangeCallBack then either triggers the
 * shared reload or toasts the server's desc.
 */
package com.zalvolin.project.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshAddressListMgr;
import com.zalvolin.project.base.entity.AddressEntity;

import java.util.List;

/**
 * The rows of the address list: name, phone, address and the default mark; 设为默认 and 删除 ask
 * the server, then the list reloads through RefreshAddressListMgr.
 */
public class AddressListAdapter extends BaseAdapter {

	private Activity mActivity;
	private Context mContext;
	private List<AddressEntity> data;

	public AddressListAdapter(Activity activity, Context context, List<AddressEntity> data) {
		this.mActivity = activity;
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public AddressEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; ViewHolder caches the child lookups in the row's tag, so each row
		// view runs findViewById once per id.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_address_list, null);
		}
		final AddressEntity entity = getItem(position);
		TextView nameTv = ViewHolder.get(convertView, R.id.nameTv);
		TextView telTv = ViewHolder.get(convertView, R.id.telTv);
		TextView addressTv = ViewHolder.get(convertView, R.id.addressTv);
		TextView defaultTv = ViewHolder.get(convertView, R.id.defaultTv);
		TextView delTv = ViewHolder.get(convertView, R.id.delTv);
		nameTv.setText(entity.user_name);
		telTv.setText(entity.user_tel);
		// Province, city and detail are joined with no separator.
		addressTv.setText(entity.province_name + entity.city_name + entity.detail_address);
		// Only "y" marks the default address. For that row the button shows 默认地址 and is disabled,
		// so it cannot be set again.
		boolean isDefault = "y".equals(entity.is_default);
		defaultTv.setText(isDefault ? "默认地址" : "设为默认");
		defaultTv.setEnabled(!isDefault);
		// Listeners are set again on every bind, so a recycled row always acts on the entity at
		// its current position.
		defaultTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppBo.newInstance(mContext).changeDefaultAddress(new ChangeCallBack(), entity.id);
			}
		});
		delTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppBo.newInstance(mContext).delAddress(new ChangeCallBack(), entity.id);
			}
		});
		return convertView;
	}

	private class ChangeCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			// isSuccess needs status "0" and data present; any other answer toasts the server's
			// desc.
			if (resp.isSuccess()) {
				RefreshAddressListMgr.newInstance().notifyDataSetChanged();
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}

		@Override
		public void progress(Object... params) {
		}

		@Override
		public void onNetWorkError() {
		}
	}
}
