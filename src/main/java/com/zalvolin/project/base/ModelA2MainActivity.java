/*
 * Hosts five tab fragments and a bottom bar declared in the layout, and shows one tab at a time by
 * toggling view visibility through onTabChange. initComponents looks the fragments up. initData
 * then selects the first tab, opens any "update" link passed in the launching intent, and requests
 * the latest version, whose callback may show an upgrade dialog that leads to a browser download.
 * The back key is intercepted: a first press stores a timestamp in shared preferences, and a
 * second press within 8 seconds broadcasts an exit, clears the cached user and finishes.
 */
package com.zalvolin.project.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.SharedPreferencesUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.app.base.BaseVPBFragmentActivity;
import com.zalvolin.project.base.app.fragment.ModelA2BottomFragment;
import com.zalvolin.project.base.app.fragment.tabfive.TabFiveAFragment;
import com.zalvolin.project.base.app.fragment.tabfour.TabFourAFragment;
import com.zalvolin.project.base.app.fragment.tabone.TabOneAFragment;
import com.zalvolin.project.base.app.fragment.tabthree.FindMainFragment;
import com.zalvolin.project.base.app.fragment.tabtwo.TabTwoAFragment;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.interfaces.TabChangeListener;
import com.zalvolin.ui.tools.AlertBaseHelper;

import java.util.Date;

public class ModelA2MainActivity extends BaseVPBFragmentActivity implements
		TabChangeListener {
	private TabOneAFragment fragmentOne;
	private TabTwoAFragment fragmentTwo;
	private FindMainFragment fragmentThree;
	private TabFourAFragment fragmentFour;
	private TabFiveAFragment fragmentFive;
	private ModelA2BottomFragment fragmentBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents() {
		// The casts rely on the layout from getMainContentViewId containing these fragment ids
		// with these exact types; a mismatch throws ClassCastException here.
		fragmentOne = (TabOneAFragment) getSupportFragmentManager().findFragmentById(R.id.frag_one);
		fragmentTwo = (TabTwoAFragment) getSupportFragmentManager().findFragmentById(R.id.frag_two);
		fragmentThree = (FindMainFragment) getSupportFragmentManager().findFragmentById(R.id.frag_three);
		fragmentFour = (TabFourAFragment) getSupportFragmentManager().findFragmentById(R.id.frag_four);
		fragmentFive = (TabFiveAFragment) getSupportFragmentManager().findFragmentById(R.id.frag_five);
		fragmentBottom = (ModelA2BottomFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
		
		fragmentBottom.onMenuRecordBtn();
	}

	@Override
	protected void initData() {
		// Selecting tab one hides the other four fragment views, so the fragment fields set by
		// initComponents must already be filled.
		onTabChange(R.id.tab_bottom_one_btn);
		
		// An optional URL passed as the "update" extra is opened with ACTION_VIEW; an empty or
		// absent extra skips this step.
		String update = getIntent().getStringExtra("update");
		if(!StringUtil.isEmpty(update)){
			Uri uri = Uri.parse(update);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		
		AppBo.newInstance(mContext).getNewVersion(new VersionCallBack());
	}

	@Override
	protected void onRestart() {
		// Reloads the cached user into MySelfInfo each time the activity comes back from the
		// stopped state, before super.onRestart runs.
		MySelfInfo.getInstance().getCache(mContext);
		super.onRestart();
	}

	private void visibleReset() {
		fragmentOne.getView().setVisibility(View.GONE);
		fragmentTwo.getView().setVisibility(View.GONE);
		fragmentThree.getView().setVisibility(View.GONE);
		fragmentFour.getView().setVisibility(View.GONE);
		fragmentFive.getView().setVisibility(View.GONE);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_model_a_2_main;
	}

	@Override
	public void onTabChange(int tabId) {
		// Every tab view is hidden first, so an id that matches none of the five leaves all tabs
		// hidden.
		visibleReset();
		if (tabId == R.id.tab_bottom_one_btn)
			fragmentOne.getView().setVisibility(View.VISIBLE);
		else if (tabId == R.id.tab_bottom_two_btn)
			fragmentTwo.getView().setVisibility(View.VISIBLE);
		else if (tabId == R.id.tab_bottom_three_btn)
			fragmentThree.getView().setVisibility(View.VISIBLE);
		else if (tabId == R.id.tab_bottom_four_btn)
			fragmentFour.getView().setVisibility(View.VISIBLE);
		else if (tabId == R.id.tab_bottom_five_btn)
			fragmentFive.getView().setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of BACK is intercepted; other keys, and all key-up events, go to the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return exitPlatform();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 退出程序
	 * */
	private boolean exitPlatform() {
		// Returns true (event consumed) only when the hint toast is shown. For example, with a
		// previous press stored at t=0 and a new press at t=5000 ms, 5000 is not above 8000, so
		// the exit runs, false is returned, and super is not called.
		boolean canExit = false;
		long begin = SharedPreferencesUtil.getLong(mContext, "k_exist_app");
		Date endDate = new Date();
		if (endDate.getTime() - begin > 8000L) {
			ToastUtil.showShort("再按一次退出程序");
			canExit = true;
			SharedPreferencesUtil.setLong(mContext, "k_exist_app", endDate.getTime());
		} else {
			doExit();
		}
		return canExit;
	}

	private void doExit() {
		showEffectAndExit();
	}

	private boolean exiting = false;

	/*
	 * 广播退出并清除用户缓存
	 */
	private void showEffectAndExit() {
		// The exiting flag makes sure that repeated back presses during shutdown send the exit
		// broadcast and clear the cache only once.
		if (!exiting) {
			exiting = true;
			// A local broadcast reaches only receivers registered in this process for
			// "action_exit_app".
			LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_exit_app"));
			MySelfInfo.getInstance().setUser(null);
			MySelfInfo.getInstance().clearCache(this);
			finish();
		}
	}

	private class VersionCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			// The data payload is parsed as JSON, and no dialog is shown when it is null, lacks
			// "isNew", or has isNew equal to "y".
			if (resp.isSuccess() || resp.getStatus().equals("0")) {
				JSONObject obj = JSONObject.parseObject(resp.getData());
				if (obj == null || !obj.containsKey("isNew") || obj.getString("isNew").equals("y"))
					return;
				String version = obj.getString("version");
				String app_desc = obj.getString("app_desc");
				String downLoadUrl = obj.getString("download_href");

				// Confirming runs UpdateVersion with the download URL; the cancel listener does
				// nothing.
				AlertBaseHelper.showConfirm(mActivity, "版本升级", "新版本：" + version + "\n" + app_desc + "\n", "升级", "取消",
						new UpdateVersion(downLoadUrl), new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
			}
		}

		@Override
		public void progress(Object... params) {
			
		}

		@Override
		public void onNetWorkError() {

		}

	}

	private class UpdateVersion implements View.OnClickListener {
		private String downLoadUrl;

		public UpdateVersion(String downLoadUrl) {
			this.downLoadUrl = downLoadUrl;
		}

		@Override
		public void onClick(View v) {
			// Hands the download URL to whichever app handles ACTION_VIEW, then dismisses the
			// upgrade dialog.
			Uri uri = Uri.parse(downLoadUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			AlertBaseHelper.dismissAlert(mActivity);
		}
	}
}
