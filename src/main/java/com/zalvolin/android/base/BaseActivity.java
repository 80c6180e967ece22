package com.zalvolin.android.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.zalvolin.android.R;

/**
 * Base activity: puts the screen's layout into the frame's mainContent, then runs
 * initComponents and initData; finishes on the "action_exit_app" local broadcast.
 */
public abstract class BaseActivity extends Activity {

	protected Context mContext;
	protected Activity mActivity;

	private final BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		// Any local broadcast with this action finishes every open screen built on this base.
		// onDestroy removes the receiver again.
		LocalBroadcastManager.getInstance(this).registerReceiver(mExitReceiver, new IntentFilter("action_exit_app"));
		setContentView(R.layout.base_main);
		ViewGroup content = (ViewGroup) findViewById(R.id.mainContent);
		// attachToRoot is true, so the screen's layout becomes a child of mainContent before
		// initComponents looks up its views.
		getLayoutInflater().inflate(getMainContentViewId(), content, true);
		// Views are found before initData fills them; subclasses rely on this order.
		initComponents();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing the registration in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mExitReceiver);
		super.onDestroy();
	}

	/** 界面布局 */
	protected abstract int getMainContentViewId();

	/** 查找控件 */
	protected abstract void initComponents();

	/** 加载数据 */
	protected abstract void initData();

	/** 资源类; null means resources are looked up by name */
	protected Class<?> getResouceClass() {
		return null;
	}

	/** Resource id by name and type in this app's package. */
	protected int getIdentifier(String resName, String type) {
		return getResources().getIdentifier(resName, type, getPackageName());
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}
}
