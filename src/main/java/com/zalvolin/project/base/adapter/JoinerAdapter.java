/*
 * Binds each JoinerEntity to an item_joiner row: avatar, nickname, IP address in brackets, join
 * count and time. The avatar is loaded through the shared ImageLoader with default_head as the
 * fail image, or set to default_head directly when the URL is empty. The click listener is bound
 * per position, so it carries the current entity's user_id, together with the adapter's fightId,
 * into DuoBaoNumActivity.
 */
package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.zalvolin.project.base.entity.JoinerEntity;
import com.zalvolin.project.base.utils.ImageLoader;

import java.util.List;

/**
 * Join records of one round. The list is the caller's, so it must notify after changing it. A row
 * click shows that user's lucky numbers for this round.
 */
public class JoinerAdapter extends BaseAdapter {
	private Context mContext;
	private List<JoinerEntity> data;
	private String fightId;

	public JoinerAdapter(Context context, List<JoinerEntity> data, String fightId) {
		mContext = context;
		this.data = data;
		this.fightId = fightId;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_joiner, null);
		}
		ImageView headerIv = ViewHolder.get(convertView, R.id.iv_header);
		TextView nickTv = ViewHolder.get(convertView, R.id.tv_nick);
		TextView addressTv = ViewHolder.get(convertView, R.id.tv_address);
		TextView numTv = ViewHolder.get(convertView, R.id.tv_num);
		TextView timeTv = ViewHolder.get(convertView, R.id.tv_time);
		final JoinerEntity entity = data.get(position);

		// An empty URL skips the loader, and setting default_head here also replaces a recycled
		// row's old picture.
		if (!StringUtil.isEmpty(entity.user_header)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_head);
			imageloader.loadUrl(headerIv, entity.user_header);
		} else {
			headerIv.setImageResource(R.drawable.default_head);
		}
		nickTv.setText(entity.nick_name);
		// A value x shows as "(x)"; a null or empty value shows nothing.
		addressTv.setText(StringUtil.isEmpty(entity.user_ip_address) ? "" : "(" + entity.user_ip_address + ")");
		// An empty count shows as 0, so fight_num "5" gives 参与了5人次 and null gives 参与了0人次.
		numTv.setText("参与了" + (StringUtil.isEmpty(entity.fight_num) ? "0" : entity.fight_num) + "人次");
		timeTv.setText(entity.fight_time);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DuoBaoNumActivity.class);
				// The round id comes from the constructor and is the same for every row; the user
				// id comes from this row.
				intent.putExtra("fight_id", fightId);
				intent.putExtra("user_id", entity.user_id);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
