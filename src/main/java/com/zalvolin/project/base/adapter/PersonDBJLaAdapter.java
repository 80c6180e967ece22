/*
 * Binds one person's goods participation records into recycled list rows, for the user id given at
 * construction. Each row's status selects an in-progress, countdown or drawn panel, or hides all
 * three for an unknown status. The in-progress panel also gets its progress and counts. Three tap
 * targets are attached. The number view opens the numbers page for that user and round, and both
 * the buy label and the row open the goods detail page.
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
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.utils.ImageLoader;

/**
 * 
 * 文件描述: 夺宝记录
 */
public class PersonDBJLaAdapter extends AbstractRefreshAdapter<ShopEntity>{
	
	private Context mContext;
	/**
	 * The person whose record is listed; it is passed to the numbers page rather than the
	 * logged-in user, so the page can show another user's numbers.
	 */
	private String userId;
	public PersonDBJLaAdapter(Context context,String id) {
		super(context);
		this.mContext = context;
		this.userId = id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so all fields and listeners are set again on every call.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_person_dbjl, null);
		}
		
		//进行中
		final View partView1 = ViewHolder.get(convertView, R.id.ll_part1);
		//倒计时
		final View partView2 = ViewHolder.get(convertView, R.id.ll_part2);
		//已揭晓
		final View partView3 = ViewHolder.get(convertView, R.id.ll_part3);
		final TextView tvLookNum = ViewHolder.get(convertView, R.id.tv_look_num);
		final ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		final TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		
		final TextView bccyTv1 = ViewHolder.get(convertView, R.id.bccyTv1);
		final TextView winerTv = ViewHolder.get(convertView, R.id.winerTv);
		final TextView luckyNumTv = ViewHolder.get(convertView, R.id.luckyNumTv);
		final TextView bccyTv2 = ViewHolder.get(convertView, R.id.bccyTv2);
		final TextView jxsjTv = ViewHolder.get(convertView, R.id.jxsjTv);
		//进行中
		final ProgressBar firstBar = ViewHolder.get(convertView, R.id.firstBar);
		final TextView needNumTv = ViewHolder.get(convertView, R.id.needNumTv);
		final TextView lastNumTv = ViewHolder.get(convertView, R.id.lastNumTv);
		final TextView buyTv = ViewHolder.get(convertView, R.id.buyTv);
		final ShopEntity entity = getItem(position);
		
		//商品状态
		if(!StringUtil.isEmpty(entity.status) && entity.status.equals("进行中")){
			partView1.setVisibility(View.VISIBLE);
			partView2.setVisibility(View.GONE);
			partView3.setVisibility(View.GONE);
			// Progress and both counts go through Integer.valueOf with no digit check, so a null
			// or non-numeric value throws NumberFormatException for an in-progress row.
			firstBar.setProgress(Integer.valueOf(entity.progress));
			needNumTv.setText("总需"+entity.need_people+"人次");
			// The remaining count is the total minus the current count, e.g. need 100 and now 37
			// gives "剩余63人次".
			lastNumTv.setText("剩余"+(Integer.valueOf(entity.need_people)-Integer.valueOf(entity.now_people))+"人次");
		}else if(!StringUtil.isEmpty(entity.status) && entity.status.equals("已揭晓")){
			partView1.setVisibility(View.GONE);
			partView2.setVisibility(View.GONE);
			partView3.setVisibility(View.VISIBLE);
		}else if(!StringUtil.isEmpty(entity.status) && entity.status.equals("倒计时")){
			partView1.setVisibility(View.GONE);
			partView2.setVisibility(View.VISIBLE);
			partView3.setVisibility(View.GONE);
		}else{
			partView1.setVisibility(View.GONE);
			partView2.setVisibility(View.GONE);
			partView3.setVisibility(View.GONE);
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
		//参与人次
		bccyTv1.setText(entity.count_num + "人次");
		//得主
		winerTv.setText(entity.nick_name);
		//幸运号码
		luckyNumTv.setText(entity.win_num);
		//得主参与人次
		bccyTv2.setText(entity.win_fight_time + "人次");
		//揭晓时间
		jxsjTv.setText(entity.lottery_time);
		
		//查看号码
		tvLookNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DuoBaoNumActivity.class);
				intent.putExtra("fight_id", entity.id);
				// This sends the adapter's userId, not the current session user, so the numbers
				// shown belong to the person whose record this is.
				intent.putExtra("user_id", userId);
				mContext.startActivity(intent);
			}
		});
		
		//继续
		buyTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				intent.putExtra("fight_id", entity.id);
				mContext.startActivity(intent);
			}
		});
		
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
