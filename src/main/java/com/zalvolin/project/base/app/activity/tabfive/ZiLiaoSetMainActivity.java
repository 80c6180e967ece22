/*
 * Shows and edits the current user's profile. initView re-reads the text fields and avatar from
 * the MySelfInfo singleton on every resume, so edits made in the child screens appear when the
 * user returns. Each row's click opens its own edit screen. To change the avatar, the album picker
 * returns a Bitmap under request code 12345, which UpImageBo uploads on a background thread.
 * photoHandler then receives the result and calls updateUser to save the new URL, and
 * UpdateCallBack stores that URL on the cached user, reloads the image and notifies
 * RefreshUserUIMsgMgr. headerStr carries the uploaded URL from the handler to the callback.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.lg.AlbumSelectActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.AddressListActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.BindAlipayActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.BindChongZhiActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.MyLevelDetailActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.UpdateNickNameActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.UpdateTelActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.bo.UpImageBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.datamgr.RefreshUserUIMsgMgr;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.ui.tools.TopUtil;

public class ZiLiaoSetMainActivity extends BaseVPBActivity implements View.OnClickListener {

	private ImageView share_icon;
	private TextView userId;
	private TextView nickTv;
	private TextView levelTv;
	private TextView telTv;
	/**
	 * Written by photoHandler after an upload and read by UpdateCallBack when the server confirms
	 * it.
	 */
	private String headerStr;

	@Override
	protected void initComponents() {
		share_icon = (ImageView) findViewById(R.id.share_icon);
		findViewById(R.id.shareBtn).setOnClickListener(this);
		userId = (TextView) findViewById(R.id.userId);

		findViewById(R.id.nickView).setOnClickListener(this);
		nickTv = (TextView) findViewById(R.id.nickTv);

		findViewById(R.id.levelView).setOnClickListener(this);
		levelTv = (TextView) findViewById(R.id.levelTv);

		telTv = (TextView) findViewById(R.id.telTv);
		findViewById(R.id.telView).setOnClickListener(this);
		//添加收货地址
		findViewById(R.id.addressView).setOnClickListener(this);
		//添加支付宝
		findViewById(R.id.bindAlipay).setOnClickListener(this);
		//添加充值号码
		findViewById(R.id.rechargeView).setOnClickListener(this);

	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "个人资料");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs in onResume rather than in initData so that values changed in
		// UpdateNickNameActivity and the other edit screens show after returning.
		initView();
	}

	/** 设置资料 */
	private void initView() {
		if (!StringUtil.isEmpty(MySelfInfo.getInstance().getUser()
				.user_header)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			// Clears the loader's SD-card cache before every avatar load.
			imageloader.SDCardCacheCLear();
			imageloader.setDefaultFailImage(R.drawable.default_head);
			imageloader.loadUrl(share_icon, MySelfInfo.getInstance().getUser()
					.user_header);
		} else {
			share_icon.setImageResource(R.drawable.default_head);
		}

		userId.setText(MySelfInfo.getInstance().getUser().id);

		nickTv.setText(MySelfInfo.getInstance().getUser().nick_name);
		levelTv.setText(MySelfInfo.getInstance().getUser().level_name);
		telTv.setText(MySelfInfo.getInstance().getUser().user_tel);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_zi_liao_set_main;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.shareBtn) {
			Intent intent = new Intent(this, AlbumSelectActivity.class);
			// Started through mActivity with request code 12345, which onActivityResult matches.
			mActivity.startActivityForResult(intent, 12345);
		} else if (id == R.id.nickView) {
			Intent intent = new Intent(this, UpdateNickNameActivity.class);
			startActivity(intent);
		} else if (id == R.id.levelView) {
			Intent intent = new Intent(this, MyLevelDetailActivity.class);
			startActivity(intent);
		} else if (id == R.id.telView) {
			Intent intent = new Intent(this, UpdateTelActivity.class);
			startActivity(intent);
		}else if(id == R.id.addressView){
			//收货地址
			Intent intent = new Intent(this, AddressListActivity.class);
			startActivity(intent);
		}else if(id == R.id.bindAlipay){
			Intent intent = new Intent(this, BindAlipayActivity.class);
			startActivity(intent);
		}else if(id==R.id.rechargeView){
			Intent intent = new Intent(this, BindChongZhiActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled results are ignored. On success the picker's intent
		// must carry a Bitmap under "data".
		if (requestCode == 12345 && resultCode == Activity.RESULT_OK) {
			final Bitmap bitmap = data.getParcelableExtra("data");
			showProgressDialog("头像上传中...");
			// The upload runs off the main thread. Its result comes back through photoHandler,
			// which was created with the no-argument Handler constructor while the activity was
			// being built, so it handles messages on that thread's looper.
			new Thread() {
				@Override
				public void run() {
					UpImageBo.newInstance(mContext).uploadImg(
							MySelfInfo.getInstance().getUser().id,
							photoHandler, bitmap);
				}
			}.start();
		}
	}

	Handler photoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A positive what means success, and msg.obj is then a JSON string whose "data" field
			// holds the new avatar URL; any other value shows the failure toast.
			if (msg.what > 0) {
				dismissProgressDialog();
				JSONObject jsonObject = JSONObject.parseObject((String) msg.obj);
				headerStr = jsonObject.getString("data");
				Log.e("cdj", "header_url:" + headerStr);
				// Saves the URL as the "user_header" field. UpdateCallBack dismisses the progress
				// dialog again when the reply arrives.
				AppBo.newInstance(mContext).updateUser(new UpdateCallBack(),
						"user_header", headerStr, "1");
			} else {
				dismissProgressDialog();
				Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 修改头像数据回调
	 */
	private class UpdateCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {

		}

		@Override
		public void call(BaseResp baseResp) {
			dismissProgressDialog();
			// Only status "0" counts as success here; isSuccess is not checked.
			if (baseResp.getStatus().equals("0")) {
				ToastUtil.showShort("上传成功");
				// The cached user is updated and the image reloaded only when an upload URL was
				// received.
				if (!StringUtil.isEmpty(headerStr)) {
					MySelfInfo.getInstance().getUser()
							.user_header = headerStr;
					if (!StringUtil.isEmpty(MySelfInfo.getInstance().getUser()
							.user_header)) {
						ImageLoader imageloader = ImageLoader.getInstance();
						imageloader.SDCardCacheCLear();
						imageloader.setDefaultFailImage(R.drawable.default_head);
						imageloader.loadUrl(share_icon, MySelfInfo
								.getInstance().getUser().user_header);
					} else {
						share_icon.setImageResource(R.drawable.default_head);
					}
				}
				// 页面刷新
				RefreshUserUIMsgMgr.newInstance().refreshData();
			} else {
				ToastUtil.showShort("上传失败");
			}

		}

		@Override
		public void onNetWorkError() {
			// Only a toast is shown; the cached user and the avatar stay unchanged.
			ToastUtil.showShort("网络异常");
		}
	}

}
