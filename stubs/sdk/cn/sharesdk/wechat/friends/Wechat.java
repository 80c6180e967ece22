// Stand-in for ShareSDK's WeChat platform: its name for ShareSDK.getPlatform (see Platform, PlatformDb).
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
