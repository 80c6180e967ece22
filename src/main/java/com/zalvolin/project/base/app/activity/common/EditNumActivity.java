/*
 * Edits the count of one item in the shopping cart and saves the new count to the server. initData
 * reads the item id, the remaining-entries cap and the current count text from the intent, and the
 * minus and plus controls step the count between 1 and the cap. Confirming validates the typed
 * count and calls AppBo.updateShopCart with the id and count. On success it notifies RefreshCarMgr
 * observers so cart views can reload, then closes this screen.
 */
package com.zalvolin.project.base.app.activity.common;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;

/**
 * 编辑数量
 * */
public class EditNumActivity extends BaseVPBActivity {
	private TextView  cancle ,sureTv;
	private int single_price;// 单次价格
	private int leave_num;// 剩余人次
	private int already_buy;// 已经购买
	private String good_id;// 商品id
	private String text_num;// 商品数量
	
	private ImageView reduse, add;
	private EditText numTv;
	
	@Override
	protected void initComponents() {
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		reduse = (ImageView) findViewById(R.id.iv_reduse);
		add = (ImageView) findViewById(R.id.iv_add);
		numTv = (EditText) findViewById(R.id.input_num);
		cancle = (TextView) findViewById(R.id.cancleTv);
		sureTv = (TextView) findViewById(R.id.sureTv);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditNumActivity.this.finish();
			}
		});
	}

	@Override
	protected void initData() {
		good_id = getIntent().getStringExtra("good_id");
		leave_num = getIntent().getIntExtra("leave_num", 0);
		single_price = getIntent().getIntExtra("single_price", 0);
		already_buy = getIntent().getIntExtra("already_buy", 0);
		
		text_num = getIntent().getStringExtra("text_num");
		// The field starts with text_num as given; if that extra is missing the field is empty,
		// and the step controls do nothing until a number is typed.
		numTv.setText(text_num);
		reduse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = numTv.getText().toString().trim();
				if (StringUtil.isEmpty(str)) {
					return;
				}
				int nowInt = Integer.valueOf(str);
				if (nowInt>1) {
					numTv.setText((nowInt-1)+"");
				}
			}
		});
		
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = numTv.getText().toString().trim();
				if (StringUtil.isEmpty(str)) {
					return;
				}
				int nowInt = Integer.valueOf(str);
				// Plus applies only if the result stays within leave_num: with leave_num 3, a
				// count of 2 becomes 3 and a count of 3 stays 3.
				if ((nowInt+1)<=leave_num) {
					numTv.setText((nowInt+1)+"");
				}
			}
		});
	
		sureTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = numTv.getText().toString().trim();
				
				if(StringUtil.isEmpty(str)){
					ToastUtil.showShort("请输入购买人次");
				}else{
					int nowInt = Integer.valueOf(str);
					
					// The allowed range is 1 to leave_num; any other value shows a toast and sends
					// no request.
					if (nowInt>leave_num) {
						ToastUtil.showShort("最大购买人次为："+leave_num);
					}else if(nowInt<1){
						ToastUtil.showShort("请输入购买人次");
					}else{
						AppBo.newInstance(mContext).updateShopCart(new HttpCallBack<BaseResp>() {

							@Override
							public void call(BaseResp response) {
								// On failure the server's description is shown and the screen
								// stays open, so the user can change the count and confirm again.
								if (response.isSuccess()) {
									RefreshCarMgr.newInstance().notifyDataSetChanged();
									EditNumActivity.this.finish();
								}else{
									ToastUtil.showShort(response.getDesc());
								}
							}

							@Override
							public void progress(Object... obj) {
								
							}

							@Override
							public void onNetWorkError() {
								
							}
						}, good_id, nowInt+"");
					}
				}
			}
		});
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_edit_num;
	}

}
