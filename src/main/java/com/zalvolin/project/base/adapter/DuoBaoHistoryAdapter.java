/*
 * Binds a user's list of goods rounds into recycled rows. Each row's status picks one of three
 * panels: in progress, countdown, or drawn. Rows are filled from the ShopEntity fields, with a
 * computed count of places still needed. Two tap targets are attached per row: one opens the list
 * of the current user's numbers for that round, the other opens the goods detail page. Both are
 * keyed by the entity id.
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
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.utils.ImageLoader;

public class DuoBaoHistoryAdapter extends AbstractRefreshAdapter<ShopEntity>{
	
	private Context mContext;
	public DuoBaoHistoryAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view below is rebound on each call and no earlier row's
		// state may be left in place.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_duo_bao_history, null);
		}
		final View partView1 = ViewHolder.get(convertView, R.id.ll_part1);
		final View partView2 = ViewHolder.get(convertView, R.id.ll_part2);
		final View partView3 = ViewHolder.get(convertView, R.id.ll_part3);
		final TextView tvLookNum = ViewHolder.get(convertView, R.id.tv_look_num);
		final ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		final TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		final ProgressBar firstBar = ViewHolder.get(convertView, R.id.firstBar);
		final TextView allNeedTv = ViewHolder.get(convertView, R.id.allNeedTv);
		final TextView lastNeedTv = ViewHolder.get(convertView, R.id.lastNeedTv);
		final TextView bccyTv = ViewHolder.get(convertView, R.id.bccyTv);
		
		final TextView winnerTv = ViewHolder.get(convertView, R.id.winnerTv);
		final TextView luckyNumTv = ViewHolder.get(convertView, R.id.luckyNumTv);
		final TextView bccyTv2 = ViewHolder.get(convertView, R.id.bccyTv2);
		final TextView jxsjTv = ViewHolder.get(convertView, R.id.jxsjTv);
		final View canBuyView = ViewHolder.get(convertView, R.id.canBuyView);
		final ShopEntity entity = getItem(position);
		
		//商品状态
		if(!StringUtil.isEmpty(entity.status) && entity.status.equals("进行中")){
			partView1.setVisibility(View.VISIBLE);
			partView2.setVisibility(View.GONE);
			partView3.setVisibility(View.GONE);
			canBuyView.setVisibility(View.VISIBLE);
			// Integer.valueOf throws NumberFormatException when progress is null or not numeric,
			// so in-progress rows rely on the server sending a plain integer.
			firstBar.setProgress(Integer.valueOf(entity.progress));
		}else if(!StringUtil.isEmpty(entity.status) && entity.status.equals("倒计时")){
			partView2.setVisibility(View.VISIBLE);
			partView1.setVisibility(View.GONE);
			partView3.setVisibility(View.GONE);
			canBuyView.setVisibility(View.GONE);
		}else{
			partView3.setVisibility(View.VISIBLE);
			partView2.setVisibility(View.GONE);
			partView1.setVisibility(View.GONE);
			canBuyView.setVisibility(View.GONE);
		}
		
		//商品头像
		if(!StringUtil.isEmpty(entity.good_header)){
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.setDefaultFailImage(R.drawable.default_shop);
			imageLoader.loadUrl(headerIv, entity.good_header);
		}else{
			headerIv.setImageResource(R.drawable.default_shop);
		}
		
		//商品名称
		tv_title.setText("["+ "第" +entity.good_period+ "期" + "]" + entity.good_name);
		//总需
		allNeedTv.setText("总需 " + entity.need_people);
		//剩需
		if(!StringUtil.isEmpty(entity.need_people) && !StringUtil.isEmpty(entity.now_people) && StringUtil.isDigitsOnly(entity.need_people) && StringUtil.isDigitsOnly(entity.now_people)){
			lastNeedTv.setText(Integer.valueOf(entity.need_people) - Integer.valueOf(entity.now_people) + "");
		}else{
			lastNeedTv.setText("0");
		}
		//参与人次
		bccyTv.setText(entity.count_num + "人次");
		//得主
		winnerTv.setText(entity.nick_name);
		
		//幸运号码
		luckyNumTv.setText(entity.win_num);
		//参与人次2
		bccyTv2.setText(entity.win_fight_time + "人次");
		//揭晓时间
		jxsjTv.setText(entity.lottery_time);
		
		
		// Listeners are reset on every bind so that the closure always captures this position's
		// entity and not the one a recycled row last showed.
		tvLookNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DuoBaoNumActivity.class);
				intent.putExtra("fight_id", entity.id);
				// The numbers page is opened for the logged-in user, taken from the MySelfInfo
				// singleton at tap time.
				intent.putExtra("user_id", MySelfInfo.getInstance().getUser().id);
				mContext.startActivity(intent);
			}
		});
		
		// A tap anywhere else on the row opens the goods detail page for the same round id.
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

}
