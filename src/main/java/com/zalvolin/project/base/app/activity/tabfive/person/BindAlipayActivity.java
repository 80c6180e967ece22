/*
 * Lets the user set an Alipay account and name. initData prefills both fields from the cached user
 * in MySelfInfo. The button rejects empty trimmed input and sends the values to updateUser.
 * DataCallBack copies them into the cached user only after the server reports success, then closes
 * the screen.
 */
package com.zalvolin.project.base.app.activity.tabfive.person;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 支付宝绑定
 */
public class BindAlipayActivity extends BaseVPBActivity {
	private EditText account,name;
	private TextView sureBtn;
	/**
	 * Kept as fields because the callback runs after the click handler has returned and must cache
	 * the exact trimmed values that were sent.
	 */
	private String alipayAccount,alipayName;
	
	@Override
	protected void initComponents() {
		account = (EditText) findViewById(R.id.account);
		name = (EditText) findViewById(R.id.name);
		sureBtn = (TextView) findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alipayAccount = account.getText().toString().trim();
				alipayName = name.getText().toString().trim();
				if (StringUtil.isEmpty(alipayAccount)) {
					ToastUtil.showShort("请输入账户");
				}else if (StringUtil.isEmpty(alipayName)) {
					ToastUtil.showShort("请输入姓名");
				}else{
					showProgressDialog("设置中...");
					// Names and values are parallel comma-joined lists, with the field count last;
					// account A and name N send "payment_id,payment_name", "A,N", "2".
					AppBo.newInstance(mContext).updateUser(new DataCallBack(),"payment_id,payment_name", alipayAccount+","+alipayName, "2");
				}
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "支付宝设置");
		account.setText(MySelfInfo.getInstance().getUser().payment_id);
		name.setText(MySelfInfo.getInstance().getUser().payment_name);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_bind_alipay;
	}
	
	private class DataCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... p) {
			
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				ToastUtil.showShort("设置成功");
				// The cached user changes only here, so a failed request leaves the old values in
				// place.
				MySelfInfo.getInstance().getUser().payment_id = alipayAccount;
				MySelfInfo.getInstance().getUser().payment_name = alipayName;
				finish();
			}else{
				ToastUtil.showShort("设置失败");
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}
		
	}
}
