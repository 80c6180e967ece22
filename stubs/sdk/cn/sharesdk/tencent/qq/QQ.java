// Stand-in for ShareSDK's QQ platform: its name for ShareSDK.getPlatform (see Platform, PlatformDb).
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
