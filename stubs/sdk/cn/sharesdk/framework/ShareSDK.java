// Stand-in for ShareSDK's ShareSDK entry class: hands out platforms and keeps, for tests, the last
// share and the switch that decides how a share ends. No network, no third-party app.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	/** How every share ends: onComplete (default), onError or onCancel. Tests may set it. */
	public static final int RESULT_COMPLETE = 0;
	public static final int RESULT_ERROR = 1;
	public static final int RESULT_CANCEL = 2;
	public static int result = RESULT_COMPLETE;

	/** The parameters of the last share, and the platform it went to. */
	public static Platform.ShareParams lastShare;
	public static String lastPlatform;
	public static boolean initialized;

	public static void initSDK(Context context) {
		initialized = true;
	}

	public static Platform getPlatform(String name) {
		if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		}
		return new Platform(name);
	}
}
