// Stand-in for the JPush SDK's JPushInterface: keeps the settings it is given in static fields
// (for tests to read); no push service. The registration id is derived from ANDROID_ID.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
	public static boolean debugMode;
	public static boolean initialized;
	public static boolean pushStopped;
	/** Notification builders by id, as set with setPushNotificationBuilder. */
	public static final Map<Integer, BasicPushNotificationBuilder> builders =
			new HashMap<Integer, BasicPushNotificationBuilder>();

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	/** "jp" + the device's ANDROID_ID, or "" when the device has none. */
	public static String getRegistrationID(Context context) {
		// JPush hands out a server-assigned id; this stub makes one from ANDROID_ID.
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return androidId == null || androidId.length() == 0 ? "" : "jp" + androidId;
	}
}
