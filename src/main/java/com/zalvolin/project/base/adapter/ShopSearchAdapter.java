/*
 * Backs a search result list with a plain BaseAdapter over a caller-supplied list of ShopEntity.
 * Each row uses the shared shop layout with an image, a title, a progress bar, the total needed
 * and the remaining count. Add-to-cart sends the user to LoginActivity when MySelfInfo has no
 * user. Otherwise it calls AppBo.addShopCart, whose AddCarCallBack toasts the result and, on
 * success, notifies RefreshCarMgr. Both intents carry FLAG_ACTIVITY_NEW_TASK, so the adapter can
 * start activities from a Context that is not an Activity.
 */
package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchAdapter extends BaseAdapter {
	/**
	 * The initial empty list is replaced in the constructor by the caller's list. The adapter
	 * keeps that reference, so the caller edits it and then calls notifyDataSetChanged.
	 */
	private List<ShopEntity> data = new ArrayList<ShopEntity>();
	private Context mContext;

	public ShopSearchAdapter(Context mContext, List<ShopEntity> mData) {
		this.mContext = mContext;
		// A null mData would make getCount throw as soon as the list view queries it.
		data = mData;
	}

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
		// Ids are just positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only for a fresh row; a recycled row has every field and listener rebound
		// below.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_shop_common, null);
		}

		final ImageView picIv = ViewHolder.get(convertView, R.id.picIv);
		final TextView titleTv = ViewHolder.get(convertView, R.id.tv_title);
		final ProgressBar shopBar = ViewHolder.get(convertView, R.id.shopBar);
		final TextView addCarTv = ViewHolder.get(convertView, R.id.addCarTv);
		final TextView totalTv = ViewHolder.get(convertView, R.id.totalTv);
		final TextView enableNumTv = ViewHolder.get(convertView, R.id.enableNumTv);

		final ShopEntity entity = data.get(position);
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_shop);
			imageloader.loadUrl(picIv, entity.good_header);
		} else {
			picIv.setImageResource(R.drawable.default_shop);
		}
		// The title format here differs from the other shop lists; period "12" and name "Phone"
		// give "第12期,Phone".
		titleTv.setText("第" + entity.good_period + "期," + entity.good_name);
		// progress, need_people and now_people must all parse as integers, because Integer.valueOf
		// throws NumberFormatException on other text.
		shopBar.setProgress(Integer.valueOf(entity.progress));
		totalTv.setText("总需 " + entity.need_people);
		// For need 100 and now 37 this shows "63". The + "" keeps setText from reading the int as
		// a resource id.
		enableNumTv.setText(Integer.valueOf(entity.need_people) - Integer.valueOf(entity.now_people) + "");

		addCarTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == MySelfInfo.getInstance().getUser()) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					// The new-task flag lets startActivity succeed when mContext is not an
					// Activity, such as an application context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else {
					// Quantity is sent as the fixed string "1".
					AppBo.newInstance(mContext).addShopCart(new AddCarCallBack(), entity.good_id, "1");
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// ShopDetailActivity reads the entity id under the "fight_id" key.
				intent.putExtra("fight_id", entity.id);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Toasts the server description on both success and failure. Only success triggers a cart
	 * refresh through RefreshCarMgr. The progress and network-error callbacks are empty.
	 */
	private class AddCarCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			if (response.isSuccess()) {
				ToastUtil.showShort(response.getDesc());
				RefreshCarMgr.newInstance().notifyDataSetChanged();
			} else {
				ToastUtil.showShort(response.getDesc());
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
