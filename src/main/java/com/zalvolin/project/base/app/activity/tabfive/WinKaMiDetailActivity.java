/*
 * Shows one win whose prize is delivered automatically, built from the WinEntity that
 * WinHistoryActivity passes under "data_entity". initComponents fills every view once.
 * order_status decides whether the action button is enabled, and the enabled button opens
 * SureChongZhiActivity with the entity's consignee details and order id.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabfive.person.SureChongZhiActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.entity.WinEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 卡密中奖详情
 * 
 * */
public class WinKaMiDetailActivity extends BaseVPBActivity {
	private WinEntity entity = null;
	 
	@Override
	protected void initComponents() {
		// Every later line dereferences entity, so the extra must be present.
		entity = (WinEntity) getIntent().getSerializableExtra("data_entity");
		// HeaderView

		ImageView headerIv = (ImageView) findViewById(R.id.headerIv);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		TextView totalTv = (TextView) findViewById(R.id.totalTv);
		TextView luckyNumTv = (TextView) findViewById(R.id.luckyTv);
		TextView joinTv = (TextView) findViewById(R.id.joinTv);
		TextView jxsjTv = (TextView) findViewById(R.id.jxsjTv);
		TextView newBtn=(TextView) findViewById(R.id.newBtn);
		View toastOneView=findViewById(R.id.toastOneView);
		TextView recPhoneTv=(TextView) findViewById(R.id.recPhoneTv);
		TextView recQQTv=(TextView) findViewById(R.id.recQQTv);

		// A missing or empty header URL sets default_shop directly instead of going through the
		// loader.
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.setDefaultFailImage(R.drawable.default_shop);
			imageLoader.loadUrl(headerIv, entity.good_header);
		} else {
			headerIv.setImageResource(R.drawable.default_shop);
		}
		// 商品标识
		tv_title.setText("["+"第"+entity.good_period+"期]"+entity.good_name);
		
		totalTv.setText(""+entity.need_people+"人次");
		luckyNumTv.setText(entity.win_num);
		joinTv.setText(""+entity.count_num+"人");
		jxsjTv.setText(entity.lottery_time);
		// order_status is dereferenced, so it must be non-null. The two shipped and pending states
		// disable the button, turn it gray and show toastOneView; any other status enables a red
		// button.
		if(entity.order_status.equals("已发货")){
			toastOneView.setVisibility(View.VISIBLE);
			newBtn.setBackgroundResource(R.drawable.shape_bg_corner_gray);
			newBtn.setEnabled(false);
			newBtn.setText("已发货 请查看短信");
		}else if(entity.order_status.equals("待发货")){
			toastOneView.setVisibility(View.VISIBLE);
			newBtn.setText("缺货中");
			newBtn.setBackgroundResource(R.drawable.shape_bg_corner_gray);
			newBtn.setEnabled(false);
		}else{
			toastOneView.setVisibility(View.GONE);
			newBtn.setBackgroundResource(R.drawable.shape_bg_corner_red);
			newBtn.setEnabled(true);
			newBtn.setText("确认号码 立即充值");
		}
		recPhoneTv.setText(entity.consignee_tel);
		// The QQ view is filled from consignee_name.
		recQQTv.setText(entity.consignee_name);
		// 确认订单
		newBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SureChongZhiActivity.class);
				// The intent is started through mContext, hence the NEW_TASK flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The address is passed as an empty string; name, phone and order id come from the
				// entity.
				intent.putExtra("address", "");
				intent.putExtra("name", entity.consignee_name);
				intent.putExtra("phone", entity.consignee_tel);
				intent.putExtra("order_id", entity.order_id);
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "中奖详情");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_win_ka_mi_detail;
	}

	
}
