/*
 * Edits the user's recharge phone number and QQ. At least one of the two must be filled, and a
 * phone number, when present, must pass mobile validation. Only the non-empty fields are sent to
 * updateUser. On success, UpCallBack writes those same non-empty values into the cached user in
 * MySelfInfo and closes the screen. On failure it shows the server's description.
 */
package com.zalvolin.project.base.app.activity.tabfive.person;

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
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.ui.tools.TopUtil;

public class BindChongZhiActivity extends BaseVPBActivity {
	private EditText phoneEt;
	private EditText qqEt;
	private TextView sureBtn;
	private String phone;
	private String qq;
	@Override
	protected void initComponents() {
		phoneEt = (EditText) findViewById(R.id.phone_et);
		qqEt = (EditText) findViewById(R.id.qq_et);
		sureBtn = (TextView) findViewById(R.id.sureBtn);
		// Prefilling from the cached user happens here, before initData installs the click
		// handler.
		phoneEt.setText(MySelfInfo.getInstance().getUser().virtual_address_tel);
		qqEt.setText(MySelfInfo.getInstance().getUser().virtual_address_qq);
		
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "充值账号设置");
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phone = phoneEt.getText().toString().trim();
				qq = qqEt.getText().toString().trim();
				
				// A valid phone with an empty QQ passes, and so does an empty phone with any QQ
				// text; the QQ value is never format-checked.
				if (StringUtil.isEmpty(phone)&&StringUtil.isEmpty(qq)) {
					ToastUtil.showShort("请输入相关账号");
				}else if (!StringUtil.isEmpty(phone)&&!CommonUtils.isMobileNoValid(phone)) {
					ToastUtil.showShort("请输入正确的手机号码");
				}else{
					// comma-separated field names and values, with the number of fields sent
					String fieldNames = "";
					String fieldValues = "";
					int fieldCount = 0;
					if (!StringUtil.isEmpty(phone)) {
						fieldNames += "virtual_address_tel";
						fieldValues += phone;
						fieldCount += 1;
					}
					if (!StringUtil.isEmpty(qq)) {
						// A leading comma is needed only when the phone was already added. Phone P
						// with qq Q gives "virtual_address_tel,virtual_address_qq", "P,Q", "2". Q
						// alone gives "virtual_address_qq", "Q", "1".
						if (fieldCount == 1) {
							fieldNames +=",virtual_address_qq";
							fieldValues += ","+qq;
							fieldCount +=1;
						}else{
							fieldNames +="virtual_address_qq";
							fieldValues += qq;
							fieldCount +=1;
						}
					}
					showProgressDialog("保存中...");
					AppBo.newInstance(mContext).updateUser(new UpCallBack(), fieldNames, fieldValues, fieldCount+"");
				}
			}
		});
	}

	private class UpCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... obj) {
			
		}

		@Override
		public void call(BaseResp baseResp) {
			dismissProgressDialog();
			if (baseResp.isSuccess()) {
				ToastUtil.showShort("保存成功");
				// Only non-empty inputs were sent, so empty ones must not overwrite the cached
				// values.
				if (!StringUtil.isEmpty(phone)) {
					MySelfInfo.getInstance().getUser().virtual_address_tel = phone;
				}
				if (!StringUtil.isEmpty(qq)) {
					MySelfInfo.getInstance().getUser().virtual_address_qq = qq;
				}
				finish();
			}else{
				ToastUtil.showShort(baseResp.getDesc());
			}
		}

		/**
		 * A network error leaves the progress dialog and the form as they are.
		 */
		@Override
		public void onNetWorkError() {
			
		}
		
	}
	
	@Override
	protected int getMainContentViewId() {
		return R.layout.act_bind_chong_zhi;
	}
}
