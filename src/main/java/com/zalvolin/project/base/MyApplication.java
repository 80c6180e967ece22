/*
 * Initialises the push SDK at process start, stops push when the stored "IS_PUSH" flag is false,
 * and registers notification builder 101, whose defaults depend on the "IS_SOUND" flag. It also
 * holds static fields shared across screens, such as the login details that WelcomeActivity fills
 * and clears.
 */
package com.zalvolin.project.base;

import android.app.Notification;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.zalvolin.android.app.BaseApplication;
import com.zalvolin.android.tools.SharedPreferencesUtil;
import com.zalvolin.project.base.entity.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		
		JPushInterface.setDebugMode(true); 
		JPushInterface.init(this);  
		
		// Both flags default to true, so a fresh install gets push notifications with sound.
		boolean pushOn = SharedPreferencesUtil.getBoolean(getApplicationContext(), "IS_PUSH", true);
		if(!pushOn)
			JPushInterface.stopPush(getApplicationContext());
		
		boolean on = SharedPreferencesUtil.getBoolean(getApplicationContext(), "IS_SOUND", true);
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
		if(!on){
			builder.statusBarDrawable = R.drawable.ic_launcher;
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置为震动
			JPushInterface.setPushNotificationBuilder(101, builder);
		}else{
			builder.statusBarDrawable = R.drawable.ic_launcher;
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  //设置为震动和声音
			JPushInterface.setPushNotificationBuilder(101, builder);
		}
	}
	
	/**
	 * This list is static, so its contents are shared process-wide and live as long as the
	 * process.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	
	public static String oauthPic;
	public static String oauthId;
	public static String oauthName;
	public static String loginType;
}
