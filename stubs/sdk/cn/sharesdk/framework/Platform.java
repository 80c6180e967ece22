// Stand-in for ShareSDK's Platform: share() records the parameters in ShareSDK.lastShare, showUser()
// signs in (see PlatformDb); both then report to the listener on the main thread, as ShareSDK.result says.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	/** What a share carries. */
	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String imageUrl;
		public String url;
		public String comment;
		public String site;
		public String siteUrl;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
		this.db = new PlatformDb(name);
	}

	/** The signed-in account (filled by showUser). */
	public PlatformDb getDb() {
		return db;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		ShareSDK.lastShare = params;
		ShareSDK.lastPlatform = name;
		report(ACTION_SHARE);
	}

	/** Signs in to the platform and reports the account (getDb()) to the listener. */
	public void showUser(String account) {
		// The account is ignored here, unlike ShareSDK, which fetches that account's info.
		report(ACTION_USER_INFOR);
	}

	private void report(final int action) {
		final int result = ShareSDK.result;
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result == ShareSDK.RESULT_ERROR) {
					l.onError(Platform.this, action, new Throwable("failed"));
				} else if (result == ShareSDK.RESULT_CANCEL) {
					l.onCancel(Platform.this, action);
				} else {
					l.onComplete(Platform.this, action, new HashMap<String, Object>());
				}
			}
		});
	}
}
