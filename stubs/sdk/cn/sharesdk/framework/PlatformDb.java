// Stand-in for ShareSDK's PlatformDb: the account a platform signed in to. The sign-in service
// itself is a plain stand-in: no network, no QQ or WeChat app; every sign-in to a platform hands
// back the same account, made from the platform's name.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String name;

	PlatformDb(String name) {
		this.name = name;
	}

	public String getUserId() {
		return name.toLowerCase() + "_openid_1";
	}

	public String getUserName() {
		return name + "用户";
	}

	public String getUserIcon() {
		return "http://127.0.0.1:18642/images/logo.png";
	}
}
