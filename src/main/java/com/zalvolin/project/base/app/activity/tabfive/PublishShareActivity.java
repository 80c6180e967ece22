/*
 * Collects a title, content and up to MAX_IMGS pictures, then publishes a share for the round in
 * "share_id". Pictures come back from AlbumSelectActivity under request 12345 as bitmaps, and each
 * is shown as a thumbnail in imgsView. On submit with no pictures, publish() runs at once.
 * Otherwise every bitmap is uploaded from a worker thread, and upHandler collects the returned
 * URLs, calling publish() when there are as many URLs as bitmaps. DataCallBack closes the screen
 * on success.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.lg.AlbumSelectActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.bo.UpImageBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a share of a won prize (extra "share_id" = the round's id): title, content and up to
 * three pictures, which are uploaded before the share is sent.
 */
public class PublishShareActivity extends BaseVPBActivity {
	/** 最多图片数 */
	private static final int MAX_IMGS = 3;
	private EditText titleEt, contentEt;
	private LinearLayout imgsView;
	private View addImgTv;
	private String shareId, title, content;
	/**
	 * Bitmaps are kept in the order they were picked; their count is the number of uploads that
	 * must finish before publishing.
	 */
	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * URLs of the pictures uploaded in the current submit attempt.
	 */
	private final List<String> urls = new ArrayList<String>();

	@Override
	protected void initComponents() {
		titleEt = (EditText) findViewById(R.id.titleEt);
		contentEt = (EditText) findViewById(R.id.contentEt);
		imgsView = (LinearLayout) findViewById(R.id.imgsView);
		addImgTv = findViewById(R.id.addImgTv);
		shareId = getIntent().getStringExtra("share_id");
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "发布晒单");
		addImgTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, AlbumSelectActivity.class), 12345);
			}
		});
		findViewById(R.id.sureTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title = titleEt.getText().toString().trim();
				content = contentEt.getText().toString().trim();
				// Title is checked before content, so only the first missing field is reported.
				if (StringUtil.isEmpty(title)) {
					ToastUtil.showShort("请输入晒单标题");
				} else if (StringUtil.isEmpty(content)) {
					ToastUtil.showShort("请输入晒单内容");
				} else {
					showProgressDialog("数据提交中...");
					// Clearing makes a resubmit count from zero; otherwise URLs from an earlier
					// attempt would count toward the total and could trigger publish too soon.
					urls.clear();
					if (bitmaps.isEmpty()) {
						publish();
						return;
					}
					// The worker loops over a snapshot, so a picture added on the main thread
					// meanwhile does not change the list it is iterating.
					final List<Bitmap> toUpload = new ArrayList<Bitmap>(bitmaps);
					// Uploads run one after another on a worker thread; upHandler collects the URLs.
					new Thread() {
						@Override
						public void run() {
							for (Bitmap bitmap : toUpload) {
								UpImageBo.newInstance(mContext).uploadImg(MySelfInfo.getInstance().getUser().id,
										upHandler, bitmap);
							}
						}
					}.start();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result is ignored, so leaving the album picker without a choice changes nothing.
		if (requestCode == 12345 && resultCode == Activity.RESULT_OK && data != null) {
			Bitmap bitmap = data.getParcelableExtra("data");
			bitmaps.add(bitmap);
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageBitmap(bitmap);
			// Each thumbnail is as wide as the add button, with a right margin of one eighth of
			// that width; a width of 160 gives a margin of 20.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(addImgTv.getLayoutParams().width,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp.rightMargin = addImgTv.getLayoutParams().width / 8;
			// Inserting at childCount - 1 places each thumbnail just before the last child of
			// imgsView.
			imgsView.addView(iv, imgsView.getChildCount() - 1, lp);
			// Hiding the add button at three pictures prevents a fourth pick.
			if (bitmaps.size() >= MAX_IMGS) {
				addImgTv.setVisibility(View.GONE);
			}
		}
	}

	Handler upHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A positive what counts as success, with obj a JSON string whose "data" field is the
			// URL; any other value closes the dialog with a failure toast. With 2 bitmaps, the
			// first URL makes the size 1 and waits, and the second makes 2 == 2 and publishes.
			if (msg.what > 0) {
				urls.add(JSONObject.parseObject((String) msg.obj).getString("data"));
				if (urls.size() == bitmaps.size()) {
					publish();
				}
			} else {
				dismissProgressDialog();
				ToastUtil.showShort("图片上传失败");
			}
		}
	};

	private void publish() {
		// The URLs are sent as one comma-joined string, for example "a,b".
		AppBo.newInstance(mContext).publishFightBask(new DataCallBack(), shareId, title, content,
				TextUtils.join(",", urls));
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_publish_share;
	}

	/**
	 * 发布回调: closes the screen on success; the win list reloads on its resume.
	 */
	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void call(BaseResp baseResp) {
			dismissProgressDialog();
			ToastUtil.showShort(baseResp.getDesc());
			if (baseResp.isSuccess()) {
				finish();
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}
}
