/*
 * Splash screen that tries a silent login from stored credentials and then opens the main
 * activity. With no stored login type, it logs in with the saved account and password. With a type
 * set, it treats the same stored keys as a third-party id and name and registers them through
 * otherAddUser. Every outcome ends in the three-second TimeCount, whose onFinish starts
 * ModelA2MainActivity and finishes this screen.
 */
package com.zalvolin.project.base;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.SharedPreferencesUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.entity.UserEntity;

public class WelcomeActivity extends BaseVPBActivity {

	private ImageView bgIv;
	private TimeCount timeCount;

	@Override
	protected void initComponents() {
		bgIv = (ImageView) findViewById(R.id.welcome_bg_iv);
	}

	@Override
	protected void initData() {
		// The timer runs 3000 ms in total with 1000 ms ticks; onTick does nothing, so only the
		// delay matters.
		timeCount = new TimeCount(3000L, 1000L);
		String type = SharedPreferencesUtil.getValue(getApplicationContext(), "app_type", "");
		MyApplication.loginType = type;
		if (StringUtil.isEmpty(type)) {
			String account = SharedPreferencesUtil.getValue(getApplicationContext(), "app_acount", "");
			String pwd = SharedPreferencesUtil.getValue(getApplicationContext(), "app_pwd", "");
			if (!StringUtil.isEmpty(account) && !StringUtil.isEmpty(pwd)) {
				AppBo.newInstance(mContext).userLogin(new LoginCallBack(), account, pwd);
			} else
				timeCount.start();
		} else {
			// When a login type is stored, the same "app_acount" and "app_pwd" keys hold the
			// third-party id and name.
			String oauthId = SharedPreferencesUtil.getValue(getApplicationContext(), "app_acount", "");
			String oauthName = SharedPreferencesUtil.getValue(getApplicationContext(), "app_pwd", "");
			MyApplication.oauthPic = SharedPreferencesUtil.getValue(getApplicationContext(), "app_header", "");
			MyApplication.oauthId = oauthId;
			MyApplication.oauthName = oauthName;
			if (!StringUtil.isEmpty(oauthId)) {
				AppBo.newInstance(mContext).otherAddUser(new LoginCallBack(), MyApplication.oauthId,
						MyApplication.oauthName, MyApplication.oauthPic, MyApplication.loginType);
			} else
				timeCount.start();
		}
	}

	public void autoLogin() {
		Intent intent = new Intent(mActivity, ModelA2MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps the timer from opening the main activity after this screen is gone; the
		// static login fields are then reset to empty strings.
		timeCount.cancel();
		MyApplication.oauthPic = "";
		MyApplication.oauthId = "";
		MyApplication.oauthName = "";
		MyApplication.loginType = "";
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_welcome;
	}

	private class LoginCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			// Status "0" stores the parsed user in MySelfInfo and its cache. Any other status
			// still starts the timer, so the main screen opens even when login fails.
			if (resp.getStatus().equals("0")) {
				UserEntity data = JsonUtil.toObject(resp.getData(), UserEntity.class);
				MySelfInfo.getInstance().setUser(data);
				MySelfInfo.getInstance().writeToCache(WelcomeActivity.this);
				timeCount.start();
			} else
				timeCount.start();
		}

		@Override
		public void progress(Object... params) {
			
		}

		@Override
		public void onNetWorkError() {
			timeCount.start();
		}

	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			autoLogin();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

		}
	}

}
