/*
 * Binds ShopEntity items to the shared shop row, showing the image, a period-and-name title, a
 * progress bar, the total needed and the remaining count. The add-to-cart button checks MySelfInfo
 * for a logged-in user. Without one it opens LoginActivity. With one it asks AppBo to add the
 * item, and AddCarCallBack reports the server's message and, on success, tells RefreshCarMgr to
 * refresh cart listeners. Tapping the row opens ShopDetailActivity with the entity id as
 * "fight_id".
 */
package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvolin.adapter.AbstractRefreshAdapter;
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

public class ProductsListAdapter extends AbstractRefreshAdapter<ShopEntity> {
	/**
	 * Used to inflate rows, build intents and start activities from the click listeners.
	 */
	private Context mContext;

	public ProductsListAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation, so the text, progress and listeners below are reassigned
		// on every bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_shop_common, null);
		}

		final ImageView picIv = ViewHolder.get(convertView, R.id.picIv);
		final TextView titleTv = ViewHolder.get(convertView, R.id.tv_title);
		final ProgressBar shopBar = ViewHolder.get(convertView, R.id.shopBar);
		final TextView addCarTv = ViewHolder.get(convertView, R.id.addCarTv);
		final TextView totalTv = ViewHolder.get(convertView, R.id.totalTv);
		final TextView enableNumTv = ViewHolder.get(convertView, R.id.enableNumTv);

		final ShopEntity entity = getItem(position);
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_shop);
			imageloader.loadUrl(picIv, entity.good_header);
		} else {
			picIv.setImageResource(R.drawable.default_shop);
		}
		titleTv.setText("[第" + entity.good_period + "期]" + entity.good_name);
		// progress must be a numeric string, because Integer.valueOf throws NumberFormatException
		// otherwise.
		shopBar.setProgress(Integer.valueOf(entity.progress));
		totalTv.setText("总需 " + entity.need_people);
		// Remaining count is need_people minus now_people, for example 100 and 37 give 63.
		// Appending "" makes it a String, so setText(CharSequence) is used rather than
		// setText(int), which would treat the number as a resource id.
		enableNumTv.setText(Integer.valueOf(entity.need_people) - Integer.valueOf(entity.now_people) + "");
		addCarTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null user means nobody is logged in, so the button leads to login instead of
				// calling the server.
				if (null == MySelfInfo.getInstance().getUser()) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					int buyJushu = Integer.valueOf(entity.need_people) - Integer.valueOf(entity.now_people);
					// Adds the good with a fixed quantity string of "1".
					AppBo.newInstance(mContext).addShopCart(new AddCarCallBack(), entity.good_id, "1");
				}
			}
		});
		// Replaced on each bind so the detail screen opens for the item currently shown in this
		// row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				intent.putExtra("fight_id", entity.id);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Handles the add-to-cart response. Both outcomes toast the server's description, but only
	 * success notifies RefreshCarMgr. The progress and network-error callbacks do nothing.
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
