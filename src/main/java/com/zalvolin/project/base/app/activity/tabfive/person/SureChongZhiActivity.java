/*
 * Confirms the recharge contact for one order. The "phone", "name" and "order_id" Intent extras
 * prefill the form. On confirm, the input is checked the same way as in BindChongZhiActivity and
 * sent with the order id to saveOrderAddress. A link opens BindChongZhiActivity to edit the stored
 * defaults. On success the server's description is shown and the screen closes.
 */
package com.zalvolin.project.base.app.activity.tabfive.person;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.CommonUtils;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.ui.tools.TopUtil;

public class SureChongZhiActivity extends BaseVPBActivity {
	private EditText phoneEt;
	private EditText qqEt;
	private TextView gotoTv;
	private TextView sureBtn;
	/**
	 * address is set to an empty string in initComponents and never changed, so every submission
	 * sends it empty.
	 */
	private String name,phone,address,orderId;
	@Override
	protected void initComponents() {
		address = "";
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		orderId = getIntent().getStringExtra("order_id");
		phoneEt = (EditText) findViewById(R.id.phone_et);
		qqEt = (EditText) findViewById(R.id.qq_et);
		sureBtn = (TextView) findViewById(R.id.sureBtn);
		gotoTv = (TextView) findViewById(R.id.gotoTv);
		phoneEt.setText(phone);
		// The "name" extra is shown in the QQ field and read back from it, so name carries the QQ
		// value on this screen.
		qqEt.setText(name);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "充值账号确认");
		gotoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SureChongZhiActivity.this,BindChongZhiActivity.class);
				// This is started without requesting a result, so this form is not refreshed when
				// the user comes back.
				startActivity(intent);
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phone = phoneEt.getText().toString().trim();
				name = qqEt.getText().toString().trim();
				
				if (StringUtil.isEmpty(phone)&&StringUtil.isEmpty(name)) {
					ToastUtil.showShort("请输入相关账号");
				}else if (!StringUtil.isEmpty(phone)&&!CommonUtils.isMobileNoValid(phone)) {
					ToastUtil.showShort("请输入正确的手机号码");
				}else{
					showProgressDialog("数据提交中...");
					// orderId is passed through exactly as the Intent supplied it, which is null
					// if the "order_id" extra was absent.
					AppBo.newInstance(mContext).saveOrderAddress(new DataCallBack(),orderId,name,phone,address);
				}
			}
		});
	}

	
	private class DataCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... obj) {
			
		}

		@Override
		public void call(BaseResp baseResp) {
			dismissProgressDialog();
			if (baseResp.isSuccess()) {
				ToastUtil.showShort(baseResp.getDesc());
				finish();
			}else{
				ToastUtil.showShort(baseResp.getDesc());
			}
		}

		@Override
		public void onNetWorkError() {
			
		}
		
	}
	
	@Override
	protected int getMainContentViewId() {
		return R.layout.act_sure_chong_zhi;
	}
}
