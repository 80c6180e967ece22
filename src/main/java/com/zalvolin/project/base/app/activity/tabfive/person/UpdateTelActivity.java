/*
 * Changes the user's phone number in two steps. "Get code" validates the number and requests a
 * code through getCode; on status "0" it starts a 60-second TimeCount that disables the button and
 * shows the remaining seconds. Confirm re-validates the input and requires that a code was
 * requested for the number now in the field. It then sends the number and the entered code to
 * updateUser. On success the cached user_tel is updated and the screen closes. The phone field
 * links the two steps.
 */
package com.zalvolin.project.base.app.activity.tabfive.person;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class UpdateTelActivity extends BaseVPBActivity {
	private EditText phoneEt;
	private EditText signEt;
	private Button getSignBtn;
	private Button sureBtn;
	/**
	 * Holds the trimmed text from the last press of the code button. It is assigned before
	 * validation, so it can hold a rejected number; confirm compares the current field against it.
	 */
	private String phone;
	private TimeCount time;

	@Override
	protected void initComponents() {
		phoneEt = (EditText) findViewById(R.id.phone_number);
		signEt = (EditText) findViewById(R.id.sign_number);
		getSignBtn = (Button) findViewById(R.id.get_sign);
		sureBtn = (Button) findViewById(R.id.verification);
		getSignBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				phone = phoneEt.getText().toString().trim();
				if (StringUtil.isEmpty(phone)) {
					ToastUtil.showShort("请输入手机号");
				} else if (!CommonUtils.isMobileNoValid(phone)) {
					ToastUtil.showShort("手机号码格式错误");
				} else {
					showProgressDialog("验证码获取中...");
					AppBo.newInstance(mContext).getCode(new CodeCallBack(),
							phone, "3");
				}
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneStr = phoneEt.getText().toString().trim();
				String signStr = signEt.getText().toString().trim();
				if (StringUtil.isEmpty(phoneStr)) {
					ToastUtil.showShort("请输入手机号");
				} else if (!CommonUtils.isMobileNoValid(phoneStr)) {
					ToastUtil.showShort("手机号码格式错误");
				} else if (StringUtil.isEmpty(phone)) {
					ToastUtil.showShort("请先获取验证码");
				} else if (StringUtil.isEmpty(signStr)) {
					ToastUtil.showShort("请输入验证码");
				} else if ( !phone.equals(phoneStr)) {
					ToastUtil.showShort("验证码错误");
				}else {
					showProgressDialog("操作中...");
					// the server checks the code it sent to the phone
					AppBo.newInstance(mContext).updateUser(new DataCallBack(),"user_tel,auth_code", phone + "," + signStr, "2");
				}
			}
		});
	}

	
	private class DataCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... p) {
			
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				ToastUtil.showShort("修改成功");
				// phone and phoneStr are equal at this point because of the check before the
				// request.
				MySelfInfo.getInstance().getUser().user_tel = phone;
				finish();
			}else{
				ToastUtil.showShort("修改失败,请重试");
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}
		
	}
	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "修改手机号码");
		// 60000 ms with 1000 ms ticks gives roughly one button update per second for a minute. The
		// timer is created here but started only after a code is sent successfully.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching the button after the activity is destroyed.
		time.cancel();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_binding_account;
	}

	private class CodeCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void call(BaseResp baseResp) {
			dismissProgressDialog();
			// Success here is tested by the literal status "0" rather than isSuccess.
			if (baseResp.getStatus().equals("0")) {
				ToastUtil.showShort("验证码已发送到您的手机");
				time.start();
			} else {
				ToastUtil.showShort(baseResp.getDesc());
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}

	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getSignBtn.setText("获取");
			// Re-enables the button once the countdown ends; each tick keeps it unclickable until
			// then.
			getSignBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getSignBtn.setClickable(false);
			// Integer division drops the remainder, so 42,500 ms left shows "42".
			getSignBtn.setText(millisUntilFinished / 1000 + "");
		}
	}
}
