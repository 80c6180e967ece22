/*
 * Binds each KaMiEntity from the AbstractRefreshAdapter data to a row showing the product image, a
 * period-and-name title, the winner nickname, the lottery time and the card number and password.
 * Each of the card number and password has a copy button that puts its value on the clipboard and
 * shows a short toast. Rows are recycled through convertView, and ViewHolder.get looks up the
 * child views. Because of that reuse, every visibility and listener is set again on each bind.
 */
package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.adapter.AbstractRefreshAdapter;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.entity.KaMiEntity;
import com.zalvolin.project.base.utils.ImageLoader;

public class PickKaMiAdapter extends AbstractRefreshAdapter<KaMiEntity> {
	/**
	 * Kept for inflating rows and for looking up the clipboard service inside the click listeners.
	 */
	private Context mContext;

	public PickKaMiAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered, so every field below must be overwritten
		// on each call or a reused row would keep another item's content.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_pick_ka_mi, null);
		}
		final ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		final TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		final TextView totalTv = ViewHolder.get(convertView, R.id.totalTv);
		final TextView jxsjTv = ViewHolder.get(convertView, R.id.jxsjTv);
		final TextView cardNoTv = ViewHolder.get(convertView, R.id.cardNoTv);
		final TextView cardPwdTv = ViewHolder.get(convertView, R.id.cardPwdTv);
		final TextView noCopyTv = ViewHolder.get(convertView, R.id.noCopyTv);
		final TextView pwdCopyTv = ViewHolder.get(convertView, R.id.pwdCopyTv);

		final KaMiEntity entity = getItem(position);
		// An empty header URL shows the default drawable directly; otherwise the loader falls back
		// to the same drawable if loading fails.
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.setDefaultFailImage(R.drawable.default_shop);
			imageLoader.loadUrl(headerIv, entity.good_header);
		} else {
			headerIv.setImageResource(R.drawable.default_shop);
		}
		// For good_period "12" and good_name "Phone" the title reads "[第12期]Phone".
		tv_title.setText("[第" + entity.good_period + "期]" + entity.good_name);
		totalTv.setText(entity.win_user_nick_name);
		jxsjTv.setText(entity.lottery_time);
		cardNoTv.setText(entity.card_id);
		cardPwdTv.setText(entity.card_password);
		// Both branches are needed because a recycled row may have had its button hidden for an
		// earlier item with no card number.
		if (StringUtil.isEmpty(entity.card_id)) {
			noCopyTv.setVisibility(View.GONE);
		} else {
			noCopyTv.setVisibility(View.VISIBLE);
		}
		if (StringUtil.isEmpty(entity.card_password)) {
			pwdCopyTv.setVisibility(View.GONE);
		} else {
			pwdCopyTv.setVisibility(View.VISIBLE);
		}
		// A new listener is set on each bind and captures this call's entity, so a recycled row
		// copies the current item's value rather than the old one.
		noCopyTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the legacy android.text.ClipboardManager, whose setText replaces the
				// current clip with plain text.
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(entity.card_id);
				ToastUtil.showShort("复制成功");
			}
		});

		pwdCopyTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(entity.card_password);
				ToastUtil.showShort("复制成功");
			}
		});

		return convertView;
	}

}
