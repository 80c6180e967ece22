package com.zalvolin.project.base.app.activity.lg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

import java.io.InputStream;

/**
 * Picks a picture for the avatar with the system picker (ACTION_PICK on images) and hands it back
 * to the profile screen: RESULT_OK with the Bitmap, scaled down, in extra "data".
 */
public class AlbumSelectActivity extends BaseVPBActivity {
	private static final int PICK = 1;
	/** Longest side of the picture handed back, small enough to travel in an Intent. */
	private static final int MAX_SIDE = 300;

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "选择图片");
		try {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showShort("没有可用的相册");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK) {
			return;
		}
		// A cancel, or a result without a Uri, gives a null bitmap. Only a picked but unreadable
		// picture shows a toast; a cancel finishes without setting a result.
		Bitmap bitmap = resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? decode(data.getData()) : null;
		if (bitmap != null) {
			setResult(Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		} else if (resultCode == Activity.RESULT_OK) {
			ToastUtil.showShort("图片读取失败");
		}
		finish();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_album_select;
	}

	/** The picture at uri, at most MAX_SIDE on its longest side; null when unreadable. */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// First pass: only the picture's size is read, and no pixels are decoded.
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			// That stream is used up, so the second pass opens a new one.
			in.close();
			int side = Math.max(opts.outWidth, opts.outHeight);
			opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			// Doubles the sample size while halving again still leaves at least MAX_SIDE. For
			// example, a side of 2000 stops at 4 and decodes to 500.
			while (side / (opts.inSampleSize * 2) >= MAX_SIDE) {
				opts.inSampleSize *= 2;
			}
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			// A picture already within MAX_SIDE is returned as decoded.
			if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= MAX_SIDE) {
				return bitmap;
			}
			// The longest side is scaled to exactly MAX_SIDE: 500x375 gives 0.6, so 300x225.
			float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
			return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		} catch (Exception e) {
			// Any failure while opening or decoding yields null, which the caller reports as
			// 图片读取失败.
			return null;
		}
	}
}
