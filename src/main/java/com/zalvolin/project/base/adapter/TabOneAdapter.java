/*
 * Backs the first tab's product grid or list with a BaseAdapter over a caller-supplied list of
 * ShopEntity. Each row shows the image, the name, the progress as a percentage and a progress bar.
 * The add-to-cart control checks MySelfInfo for a logged-in user and routes to LoginActivity or to
 * AppBo.addShopCart. AddCarCallBack toasts the reply and notifies RefreshCarMgr on success. A row
 * tap opens ShopDetailActivity with the entity id.
 */
package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

public class TabOneAdapter extends BaseAdapter {
	/**
	 * The default empty list is overwritten by the constructor with the caller's own list
	 * reference, so later edits by the caller show after notifyDataSetChanged.
	 */
	private List<ShopEntity> data = new ArrayList<ShopEntity>();
	private Context mContext;

	public TabOneAdapter(Context mContext, List<ShopEntity> mData) {
		this.mContext = mContext;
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
		// Position doubles as id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses its own item_tab_one layout, unlike the shared shop row used by the other shop
			// adapters.
			convertView = View.inflate(mContext, R.layout.item_tab_one, null);
		}

		final ImageView picIv = ViewHolder.get(convertView, R.id.iv_pic);
		final TextView titleTv = ViewHolder.get(convertView, R.id.tv_title);
		final TextView kjjdTv = ViewHolder.get(convertView, R.id.kjjdTv);
		final ProgressBar shopBar = ViewHolder.get(convertView, R.id.shopBar);
		final TextView addCartIv = ViewHolder.get(convertView, R.id.addCartIv);

		final ShopEntity entity = data.get(position);
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_shop);
			imageloader.loadUrl(picIv, entity.good_header);
		} else {
			picIv.setImageResource(R.drawable.default_shop);
		}
		// The title is the plain good name, with no period prefix.
		titleTv.setText(entity.good_name);
		// A progress of "45" shows "45%" and sets the bar to 45; a non-numeric value makes
		// Integer.valueOf throw.
		kjjdTv.setText(entity.progress + "%");
		shopBar.setProgress(Integer.valueOf(entity.progress));

		addCartIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == MySelfInfo.getInstance().getUser()) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					// No new-task flag is set here, so mContext must be able to start activities
					// directly, such as an Activity.
					mContext.startActivity(intent);
				} else {
					// Logs the good id at error level under the "cdj" tag before the request.
					Log.e("cdj", "商品id：" + entity.good_id);
					// Unlike the other shop adapters, the third argument is the entity's
					// good_single_price rather than the fixed "1".
					AppBo.newInstance(mContext).addShopCart(new AddCarCallBack(), entity.good_id, entity.good_single_price);
				}
			}
		});

		// Reassigned on each bind so a recycled row opens the detail for its current entity.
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
	 * Both outcomes toast getDesc(), and only a successful reply refreshes the cart through
	 * RefreshCarMgr. The progress and network-error hooks are left empty.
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
