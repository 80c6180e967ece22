/*
 * Signs the user in by phone and password, registers a new account with an SMS code, or signs in
 * through QQ or WeChat. Every successful path ends in loggedIn. That method caches the user, saves
 * the values used to log in again, sends the refresh notices and closes the screen. Platform login
 * runs AuthCallBack, then otherAddUser, then OtherCallBack. An account without a phone number goes
 * to BindingAccountActivity first and is finished in onActivityResult. The platform kind and the
 * account values move between these steps through static fields of MyApplication.
 */
package com.zalvolin.project.base.app.activity.lg;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.CommonUtils;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.SharedPreferencesUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.datamgr.RefreshUserMsgMgr;
import com.zalvolin.project.base.datamgr.RefreshUserUIMsgMgr;
import com.zalvolin.project.base.entity.UserEntity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 登录: phone and password, registration with a code (and the inviter's id as an optional 邀请码),
 * forgotten password, QQ / WeChat login.
 */
public class LoginActivity extends BaseVPBActivity implements OnClickListener {

	/**
	 * Request code for the phone-binding screen, checked again in onActivityResult.
	 */
	private static final int REQ_BIND = 1;
	private EditText phoneEt, pwdEt, signEt, inviteEt;
	/**
	 * Re-read from the fields on every click. LoginCallBack later saves them as the stored account
	 * and password.
	 */
	private String account, pwd;

	@Override
	protected void initComponents() {
		phoneEt = (EditText) findViewById(R.id.phone_number);
		pwdEt = (EditText) findViewById(R.id.login_pwd);
		signEt = (EditText) findViewById(R.id.sign_number);
		inviteEt = (EditText) findViewById(R.id.invite_code);
		// All six buttons share onClick, which branches on the view id.
		for (int id : new int[] { R.id.get_sign, R.id.login_btn, R.id.register_btn, R.id.forget_pwd, R.id.login_qq, R.id.login_wx }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "登录");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_login;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		account = phoneEt.getText().toString().trim();
		pwd = pwdEt.getText().toString().trim();
		// The order of the branches matters. Forgotten password and both platform logins need no
		// phone number. Login only needs a non-empty one. The format check applies only to getting
		// a code and to registering.
		if (id == R.id.forget_pwd) {
			Intent intent = new Intent(mActivity, ForgetPwdFirstStepActivity.class);
			intent.putExtra("act_type", 0);
			startActivity(intent);
		} else if (id == R.id.login_qq) {
			otherLogin(QQ.NAME, "qq");
		} else if (id == R.id.login_wx) {
			otherLogin(Wechat.NAME, "wx");
		} else if (StringUtil.isEmpty(account)) {
			ToastUtil.showShort("请输入手机号");
		} else if (id == R.id.login_btn) {
			if (StringUtil.isEmpty(pwd)) {
				ToastUtil.showShort("请输入密码");
				return;
			}
			showProgressDialog("登录中...");
			AppBo.newInstance(mContext).userLogin(new LoginCallBack(), account, pwd);
		} else if (!CommonUtils.isMobileNoValid(account)) {
			ToastUtil.showShort("手机号码格式错误");
		} else if (id == R.id.get_sign) {
			showProgressDialog("验证码获取中...");
			AppBo.newInstance(mContext).getCode(new CodeCallBack(), account, "1");
		} else if (id == R.id.register_btn) {
			String sign = signEt.getText().toString().trim();
			if (StringUtil.isEmpty(sign)) {
				ToastUtil.showShort("请输入验证码");
			} else if (!StringUtil.isPwdValid(pwd)) {
				ToastUtil.showShort("密码为6-16位字母或数字");
			} else {
				showProgressDialog("注册中...");
				// The invite code is sent as typed and may be empty.
				AppBo.newInstance(mContext).addUser(new LoginCallBack(), account, pwd, inviteEt.getText().toString().trim(), sign);
			}
		}
	}

	/** Signs in to the platform; the account it hands back goes to otherAddUser. */
	private void otherLogin(String name, String type) {
		// Kept static because AuthCallBack, OtherCallBack and onActivityResult all read it after
		// this method returns.
		MyApplication.loginType = type;
		ShareSDK.initSDK(mContext);
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(new AuthCallBack());
		// Asks the platform for the account; on success the answer arrives in
		// AuthCallBack.onComplete.
		platform.showUser(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_BIND) {
			// The bind screen caches the user only when the phone got bound.
			UserEntity user = MySelfInfo.getInstance().getUser();
			// With no cached user, binding did not happen, so the screen closes without logging
			// in.
			if (user != null) {
				loggedIn(user, MyApplication.loginType, MyApplication.oauthId, MyApplication.oauthName, MyApplication.oauthPic);
			} else {
				finish();
			}
		}
	}

	/** Keeps the user and what WelcomeActivity needs to log in again, tells the screens, closes. */
	private void loggedIn(UserEntity user, String type, String acount, String password, String header) {
		MySelfInfo.getInstance().setUser(user);
		MySelfInfo.getInstance().writeToCache(mContext);
		// For a phone login, type and header are empty strings and the account and password are
		// the typed ones. For a platform login, they are the platform kind, the platform user id,
		// the nickname and the avatar.
		SharedPreferencesUtil.setValue(getApplicationContext(), "app_type", type);
		SharedPreferencesUtil.setValue(getApplicationContext(), "app_acount", acount);
		SharedPreferencesUtil.setValue(getApplicationContext(), "app_pwd", password);
		SharedPreferencesUtil.setValue(getApplicationContext(), "app_header", header);
		RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
		RefreshUserUIMsgMgr.newInstance().refreshData();
		finish();
	}

	private class AuthCallBack implements PlatformActionListener {

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			PlatformDb db = platform.getDb();
			// Kept in MyApplication so that a later bind result can finish the login with the same
			// values.
			MyApplication.oauthId = db.getUserId();
			MyApplication.oauthName = db.getUserName();
			MyApplication.oauthPic = db.getUserIcon();
			showProgressDialog("登录中...");
			AppBo.newInstance(mContext).otherAddUser(new OtherCallBack(), MyApplication.oauthId, MyApplication.oauthName,
					MyApplication.oauthPic, MyApplication.loginType);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			ToastUtil.showShort("授权失败");
		}

		@Override
		public void onCancel(Platform platform, int action) {
			ToastUtil.showShort("已取消授权");
		}
	}

	private class CodeCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			// Status "0" means success; any other status shows the server's description.
			if (response.getStatus().equals("0")) {
				ToastUtil.showShort("验证码已发送到您的手机");
			} else {
				ToastUtil.showShort(response.getDesc());
			}
		}
	}

	/** Answer of userLogin and addUser: the user. */
	private class LoginCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			if (response.getStatus().equals("0")) {
				loggedIn(JsonUtil.toObject(response.getData(), UserEntity.class), "", account, pwd, "");
			} else {
				ToastUtil.showShort(response.getDesc());
			}
		}
	}

	/** Answer of otherAddUser: the user; one with no phone yet binds one first. */
	private class OtherCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			if (!response.getStatus().equals("0")) {
				ToastUtil.showShort(response.getDesc());
				return;
			}
			UserEntity user = JsonUtil.toObject(response.getData(), UserEntity.class);
			// An empty phone number means the account still needs one. The binding screen's result
			// comes back to onActivityResult under REQ_BIND.
			if (StringUtil.isEmpty(user.user_tel)) {
				startActivityForResult(new Intent(mActivity, BindingAccountActivity.class), REQ_BIND);
			} else {
				loggedIn(user, MyApplication.loginType, MyApplication.oauthId, MyApplication.oauthName, MyApplication.oauthPic);
			}
		}
	}
}
