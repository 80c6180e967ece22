/*
 * Settings screen that switches push delivery and push sound on or off, checks for a newer app
 * version, opens the suggestion, about and disclaimer screens, and logs out. initData reads the
 * two saved switches (defaulting to true) into flagPush and flagSound and paints their icons.
 * onClick flips those same fields, saves them under "IS_PUSH" and "IS_SOUND", and applies the
 * change through JPushInterface. The version check goes through AppBo to VersionCallBack, which
 * for an outdated app offers an UpdateVersion handler that opens the download link.
 */
package com.zalvolin.project.base.app.activity.setting;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.SharedPreferencesUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.ModelA2MainActivity;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.ui.tools.AlertBaseHelper;
import com.zalvolin.ui.tools.TopUtil;

/**
 * APP设置
 * 
 */
public class AppSettingMainActivity extends BaseVPBActivity implements
		OnClickListener {

	private ImageView pushIv;
	private ImageView pushSoundIv;
	private View checkVersion;
	private View suggest;
	private View aboutUs;
	private Button logoutBtn;

	/**
	 * Mirror the stored preferences once initData has run; onClick reads these fields, not the
	 * preferences, to decide which way the next tap flips.
	 */
	private boolean flagPush = true;
	private boolean flagSound = true;

	// 消息推送
	BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
			this);

	/**
	 * Binds the views and routes every click to this activity's onClick, which dispatches on view
	 * id; the disclaimer button gets a listener but is not kept in a field.
	 */
	@Override
	protected void initComponents() {
		pushIv = (ImageView) findViewById(R.id.set_push_iv);
		pushSoundIv = (ImageView) findViewById(R.id.set_push_sound_iv);
		checkVersion = findViewById(R.id.set_update_btn);
		suggest = findViewById(R.id.set_suggestion_btn);
		aboutUs = findViewById(R.id.set_about_btn);
		logoutBtn = (Button) findViewById(R.id.login_out);

		findViewById(R.id.no_question_btn).setOnClickListener(this);
		pushIv.setOnClickListener(this);
		pushSoundIv.setOnClickListener(this);
		checkVersion.setOnClickListener(this);
		suggest.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// 加载 title
		TopUtil.updateTitle(mActivity, R.id.top_title, "设置");

		// With the default true, a fresh install shows push as enabled.
		flagPush = SharedPreferencesUtil.getBoolean(mContext, "IS_PUSH", true);
		if (flagPush) {
			pushIv.setBackgroundResource(R.drawable.turn_on);
		} else {
			pushIv.setBackgroundResource(R.drawable.ture_off);
		}
		flagSound = SharedPreferencesUtil.getBoolean(mContext, "IS_SOUND", true);
		// Both branches rebuild the shared builder and register it under id 101, differing only in
		// notificationDefaults: sound plus vibration when on, vibration alone when off. The stored
		// sound choice is therefore re-applied every time this screen opens, not only when
		// toggled.
		if (flagSound) {
			builder.statusBarDrawable = R.drawable.ic_launcher;
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
			builder.notificationDefaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
			JPushInterface.setPushNotificationBuilder(101, builder);
			// 开启声音推送
			pushSoundIv.setBackgroundResource(R.drawable.turn_on);

		} else {
			builder.statusBarDrawable = R.drawable.ic_launcher;
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
			JPushInterface.setPushNotificationBuilder(101, builder);
			// 关闭声音推送
			pushSoundIv.setBackgroundResource(R.drawable.ture_off);
		}
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.act_app_setting_main;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.set_push_iv) {

			// Each branch flips the flag, repaints the icon and saves the new value before calling
			// stopPush or resumePush on the application context.
			if (flagPush) {
				flagPush = false;
				pushIv.setBackgroundResource(R.drawable.ture_off);
				SharedPreferencesUtil
						.setBoolean(mContext, "IS_PUSH", flagPush);
				// 关闭
				JPushInterface.stopPush(getApplicationContext());
				ToastUtil.showShort("已关闭推送");
			} else {
				flagPush = true;
				pushIv.setBackgroundResource(R.drawable.turn_on);
				SharedPreferencesUtil
						.setBoolean(mContext, "IS_PUSH", flagPush);
				// 启动
				JPushInterface.resumePush(getApplicationContext());
				ToastUtil.showShort("推送已开启");
			}
		} else if (id == R.id.set_push_sound_iv) {
			// Re-registers the builder under the same id 101, so only the sound style changes;
			// push on or off is left alone.
			if (flagSound) {
				flagSound = false;
				pushSoundIv.setBackgroundResource(R.drawable.ture_off);
				SharedPreferencesUtil.setBoolean(mContext, "IS_SOUND",
						flagSound);
				// 关闭
				builder.statusBarDrawable = R.drawable.ic_launcher;
				builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
				// 只有震动
				builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
				JPushInterface.setPushNotificationBuilder(101, builder);
				ToastUtil.showShort("已关闭声音");
			} else {
				flagSound = true;
				pushSoundIv.setBackgroundResource(R.drawable.turn_on);
				SharedPreferencesUtil.setBoolean(mContext, "IS_SOUND",
						flagSound);
				// 开启
				builder.statusBarDrawable = R.drawable.ic_launcher;
				builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
				builder.notificationDefaults = Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE;
				JPushInterface.setPushNotificationBuilder(101, builder);
				ToastUtil.showShort("声音已开启");
			}

		} else if (id == R.id.set_update_btn) {
			// The progress dialog stays up until VersionCallBack.call dismisses it.
			showProgressDialog();
			AppBo.newInstance(mContext).getNewVersion(new VersionCallBack());
		} else if (id == R.id.set_suggestion_btn) {
			Intent suggestionIntent = new Intent(this, SuggestionActivity.class);
			startActivity(suggestionIntent);
		} else if (id == R.id.set_about_btn) {

			Intent aboutIntent = new Intent(this, AboutUsToWebActivity.class);
			startActivity(aboutIntent);

		} else if (id == R.id.no_question_btn) {
			Intent disclaimerIntent = new Intent(this,
					DisclaimerActivity.class);
			startActivity(disclaimerIntent);
		} else if (id == R.id.login_out) {
			// Logout runs only after the user confirms: the user in MySelfInfo is set to null, its
			// cache is cleared, and four stored login values are overwritten with empty strings.
			AlertBaseHelper.showConfirm(mActivity, "提示", "确认退出登录？",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							MySelfInfo.getInstance().setUser(null);
							MySelfInfo.getInstance().clearCache(mContext);
							// 登出清除缓存的值
							SharedPreferencesUtil.setValue(
									getApplicationContext(), "app_type", "");
							SharedPreferencesUtil.setValue(
									getApplicationContext(), "app_pwd", "");
							SharedPreferencesUtil.setValue(
									getApplicationContext(), "app_acount", "");
							SharedPreferencesUtil.setValue(
									getApplicationContext(), "app_header", "");

							Intent intent = new Intent(
									AppSettingMainActivity.this,
									ModelA2MainActivity.class);
							// NEW_TASK with CLEAR_TASK discards the whole back stack, so Back
							// cannot return to screens opened while logged in; finish() ends this
							// activity as well.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						}

					});

		}
	}

	/**
	 * Handles the version check reply: reports failure, reports up to date, or offers an upgrade
	 * dialog.
	 */
	private class VersionCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			// A reply that is not a success still goes on to parsing when its status is "0"; any
			// other status shows the failure toast and returns before the data is read.
			if (!t.isSuccess()) {
				if (!t.getStatus().equals("0")) {
					ToastUtil.showShort("检测新版本失败");
					return;
				}
			}
			JSONObject data = JSONObject.parseObject(t.getData());
			// Only "isNew" equal to "y" counts as current; any other value reads version, desc and
			// href into an upgrade dialog whose cancel handler does nothing.
			if (data.getString("isNew").equals("y")) {
				ToastUtil.showShort("已是最新版本");
			} else {
				final String versionName = data.getString("version");
				final String versionDesc = data.getString("desc");
				final String url = data.getString("href");
				AlertBaseHelper.showConfirm(mActivity, "发现新版本", "新版本："
						+ versionName + "\n" + versionDesc + "\n", "升级",
						"取消", new UpdateVersion(url), new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
			}
		}

		@Override
		public void onNetWorkError() {

		}
	}

	/**
	 * Holds the href captured for one dialog; on click it opens that link with ACTION_VIEW,
	 * letting the system choose the app, and then dismisses the alert.
	 */
	private class UpdateVersion implements OnClickListener {
		private String downLoadUrl;

		public UpdateVersion(String url) {
			downLoadUrl = url;
		}

		@Override
		public void onClick(View v) {
			Uri uri = Uri.parse(downLoadUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			AlertBaseHelper.dismissAlert(mActivity);
		}

	}

}
