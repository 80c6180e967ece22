/*
 * Shows the details of a won prize from a serialized WinEntity passed as "data_entity"; all views
 * are filled in initComponents and no request is made. The order_status value picks the layout:
 * "待确认" hides the delivery block and enables the action button, "待发货" shows delivery info with a
 * disabled button, and any other status shows courier info and a share button. The click handler
 * checks the status again and opens the recharge, address or publish screen. The logistics link
 * opens a web view whose URL carries the courier name and number.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.AdvertBannerWebViewActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.SureChongZhiActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.entity.WinEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.ui.tools.TopUtil;

public class WinDetailActivity extends BaseVPBActivity
{
	/**
	 * Set from the intent; every read below assumes the caller supplied it and that order_status
	 * is non-null.
	 */
	private WinEntity entity;
	@Override
	protected void initComponents()
	{
		entity = (WinEntity) getIntent().getSerializableExtra("data_entity");
		ImageView headerIv = (ImageView) findViewById(R.id.headerIv);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView totalTv = (TextView) findViewById(R.id.totalTv);
		TextView luckyNumTv = (TextView) findViewById(R.id.luckyTv);
		TextView joinTv = (TextView) findViewById(R.id.joinTv);
		TextView jxsjTv = (TextView) findViewById(R.id.jxsjTv);
		TextView newBtn = (TextView) findViewById(R.id.newBtn);
		View sureAddView = findViewById(R.id.sureAddView);
		TextView toastOne = (TextView) findViewById(R.id.toastOne);
		View toastTwo = findViewById(R.id.toastTwo);
		TextView wuliuNameTv = (TextView) findViewById(R.id.wuliuNameTv);
		TextView wuliuNoTv = (TextView) findViewById(R.id.wuliuNoTv);
		TextView rNameTv = (TextView) findViewById(R.id.rNameTv);
		TextView rPhoneTv = (TextView) findViewById(R.id.rPhoneTv);
		TextView rAddressTv = (TextView) findViewById(R.id.rAddressTv);
		TextView lookWL = (TextView) findViewById(R.id.lookWL);
		// An empty header URL shows the default picture; otherwise that picture is also the
		// load-failure fallback.
		if (!StringUtil.isEmpty(entity.good_header))
		{
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.setDefaultFailImage(R.drawable.default_shop);
			imageLoader.loadUrl(headerIv, entity.good_header);
		}else{
			headerIv.setImageResource(R.drawable.default_shop);
		}
		// For period 5 and name "Cup" the title reads "[第5期]Cup".
		tv_title.setText("[第" + entity.good_period + "期]" + entity.good_name);
		totalTv.setText(entity.need_people + "人次");
		luckyNumTv.setText(entity.win_num);
		joinTv.setText(entity.count_num + "人");
		jxsjTv.setText(entity.lottery_time);
		if(entity.order_status.equals("待确认")){
			sureAddView.setVisibility(View.GONE);
			// is_auto_deliver is null-checked, and only the exact value "y" selects the recharge
			// wording.
			if(entity.is_auto_deliver !=null && entity.is_auto_deliver.equals("y")){
				newBtn.setText("确认号码 立即充值");
			}else{
				newBtn.setText("确认收货地址");
			}
			newBtn.setBackgroundResource(R.drawable.shape_bg_corner_red);
			newBtn.setEnabled(true);
		}else if(entity.order_status.equals("待发货")){
			sureAddView.setVisibility(View.VISIBLE);
			toastOne.setVisibility(View.VISIBLE);
			toastTwo.setVisibility(View.GONE);
			newBtn.setText("等待发货");
			newBtn.setBackgroundResource(R.drawable.shape_bg_corner_gray);
			newBtn.setEnabled(false);
		}else{
			sureAddView.setVisibility(View.VISIBLE);
			toastOne.setVisibility(View.GONE);
			toastTwo.setVisibility(View.VISIBLE);
			// A null, empty or "n" is_bask counts as not yet shared; any other value shows the
			// disabled "已晒单" state.
			if(StringUtil.isEmpty(entity.is_bask) || entity.is_bask.equals("n")){
				newBtn.setBackgroundResource(R.drawable.shape_bg_corner_red);
				newBtn.setEnabled(true);
				newBtn.setText("晒单");
			}else{
				newBtn.setBackgroundResource(R.drawable.shape_bg_corner_gray);
				newBtn.setEnabled(false);
				newBtn.setText("已晒单");
			}
		}
		wuliuNameTv.setText(entity.courier_name);
		wuliuNoTv.setText(entity.courier_id);
		rNameTv.setText(entity.consignee_name);
		rPhoneTv.setText(entity.consignee_tel);
		rAddressTv.setText(entity.consignee_address);
		// The button is enabled in two cases, so the handler checks the status again; for a status
		// other than "待确认" or "已发货", a tap does nothing.
		newBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(entity.order_status.equals("待确认")){
					if(entity.is_auto_deliver !=null && entity.is_auto_deliver.equals("y")){
						Intent intent = new Intent(mContext,SureChongZhiActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The recharge screen gets an empty address, with the consignee name,
						// phone and order id.
						intent.putExtra ("address","");
						intent.putExtra ("name",entity.consignee_name);
						intent.putExtra ("phone",entity.consignee_tel);
						intent.putExtra ("order_id",entity.order_id);
						mContext.startActivity(intent);
					}else{
						// These four extras are exactly what UpdateAddressActivity reads to
						// prefill its form.
						Intent intent = new Intent(mContext,UpdateAddressActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra ("address",entity.consignee_address);
						intent.putExtra ("name",entity.consignee_name);
						intent.putExtra ("phone",entity.consignee_tel);
						intent.putExtra ("order_id",entity.order_id);
						mContext.startActivity(intent);
					}
				}else if(entity.order_status.equals("已发货")){
					if(StringUtil.isEmpty(entity.is_bask) || entity.is_bask.equals("n")){
						Intent intent = new Intent(mContext,PublishShareActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The entity's id is passed as "share_id" for the publish screen.
						intent.putExtra ("share_id",entity.id);
						mContext.startActivity(intent);
					}
				}
			}
		});
		lookWL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,AdvertBannerWebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The query is built by plain concatenation: courier_name "abc" and courier_id
				// "123" give "...?type=abc&postid=123&".
				intent.putExtra ("advert_href","http://m.kuaidi100.com/index_all.html?type="+entity.courier_name+"&postid="+entity.courier_id+"&");
				intent.putExtra ("advert_title","物流追踪");
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	protected void initData()
	{
		// Only sets the title; the screen's content comes entirely from the intent entity.
		TopUtil.updateTitle(mActivity, R.id.top_title, "中奖详情");
	}

	@Override
	protected int getMainContentViewId()
	{
		return R.layout.act_win_detail;
	}
}
