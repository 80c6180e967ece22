/*
 * Lets the user choose how many entries to buy for one item, from 1 up to a cap passed in the
 * launching intent, then hands the order to the payment screen. initComponents reads the item id,
 * price and cap from the intent and starts the count field at 1. initData wires the cancel, minus,
 * plus and two confirm controls. Both confirm controls run the same checks and, on success, pass
 * the id and count to PayMainActivity and close this screen.
 */
package com.zalvolin.project.base.app.activity.common;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabfour.PayMainActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;

public class BuyNowActivity extends BaseVPBActivity {

	private ImageView iv_reduse;
	private ImageView iv_add;
	private EditText input_num;
	private TextView cancleTv;
	private TextView sureTv;
	private TextView sureBtn;
	private String goodId;
	private String singlePrice = "0";
	private int num = 1;
	private int lastNum;
	
	@Override
	protected void initComponents() {
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		goodId = getIntent().getStringExtra("good_id");
		singlePrice = getIntent().getStringExtra("single_price");
		// lastNum is the upper bound for the count; with the default of 0 the plus control never
		// increments and no positive count passes confirmation.
		lastNum = getIntent().getIntExtra("last_num", 0);
		
		cancleTv = (TextView) findViewById(R.id.cancleTv);
		sureTv = (TextView) findViewById(R.id.sureTv);
		iv_reduse = (ImageView) findViewById(R.id.iv_reduse);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		input_num = (EditText) findViewById(R.id.input_num);
		sureBtn = (TextView) findViewById(R.id.sureBtn);
		input_num.setText("1");
	}

	@Override
	protected void initData() {
		cancleTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		iv_reduse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = input_num.getText().toString().trim();
				// An empty field is ignored, and the count is lowered only while above 1, so this
				// control never takes it below 1.
				if (StringUtil.isEmpty(str)) {
					return;
				}
				int nowInt = Integer.valueOf(str);
				if (nowInt>1) {
					input_num.setText((nowInt-1)+"");
				}
			}
		});
		
		iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = input_num.getText().toString().trim();
				if (StringUtil.isEmpty(str)) {
					return;
				}
				int nowInt = Integer.valueOf(str);
				// Plus stops at lastNum: with lastNum 5, a count of 4 becomes 5 and a count of 5
				// stays 5.
				if (nowInt<lastNum) {
					input_num.setText((nowInt+1)+"");
				}
			}
		});
		
		sureTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = input_num.getText().toString().trim();
				
				if(StringUtil.isEmpty(str)){
					ToastUtil.showShort("请输入购买人次");
				}else{
					int nowInt = Integer.valueOf(str);
					
					// Typed counts are checked here because the field can also be edited by hand.
					// Above lastNum the limit is reported, zero or less asks for a count, and only
					// 1 to lastNum proceeds.
					if (nowInt>lastNum) {
						ToastUtil.showShort("最大购买人次为："+lastNum);
					}else if(nowInt<=0){
						ToastUtil.showShort("请输入购买人次");
					}else{
						Intent intent = new Intent(BuyNowActivity.this,PayMainActivity.class);
			  			intent.putExtra("goods_fight_ids", goodId);
			  			intent.putExtra("goods_buy_nums", nowInt+"");
			  			// The count is sent as a string, and is_shop_cart is "n" on this direct
			  			// purchase path.
			  			intent.putExtra("is_shop_cart", "n");
						startActivity(intent);
						BuyNowActivity.this.finish();
					}
				}
			}
		});
		
		
		// Runs the same checks and payment hand-off as sureTv, so either control confirms the
		// order.
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = input_num.getText().toString().trim();
				if(StringUtil.isEmpty(str)){
					ToastUtil.showShort("请输入购买人次");
				}else{
					int nowInt = Integer.valueOf(str);
					if(nowInt>lastNum){
						ToastUtil.showShort("最大购买人次为："+lastNum);
					}else if(nowInt<=0){
						ToastUtil.showShort("请输入购买人次");
					}else{
						Intent intent = new Intent(BuyNowActivity.this,PayMainActivity.class);
			  			intent.putExtra("goods_fight_ids", goodId);
			  			intent.putExtra("goods_buy_nums", nowInt+"");
			  			intent.putExtra("is_shop_cart", "n");
						startActivity(intent);
						BuyNowActivity.this.finish();
					}
				}
			}
		});

	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_buy_now;
	}

}
