// Stand-in for the JPush SDK's BasicPushNotificationBuilder: only holds the notification settings
// the app sets; nothing is shown.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;

	/** The context is not used (the app builds one in a field initializer, before onCreate). */
	public BasicPushNotificationBuilder(Context context) {
	}
}
