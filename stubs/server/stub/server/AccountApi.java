// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** The server's answers for accounts: codes, register, log in, passwords, third-party accounts. */
public class AccountApi {

	/** The last code sent, by phone + "|" + type (1 register, 2 password, 3 bind); tests read it as the SMS. */
	public static final Map<String, String> codes = new HashMap<String, String>();
	/** Third-party accounts: type + "|" + oauth id -> user id. */
	static final Map<String, String> oauth = new HashMap<String, String>();
	private static final Random RANDOM = new Random();

	public AccountApi() {
		Store.onReset(new Runnable() {
			public void run() {
				codes.clear();
				oauth.clear();
			}
		});
	}

	/** Sends a six-digit code to the phone (here: keeps it in codes); the phone must suit the type. */
	public JSONObject getCode(JSONObject p) {
		String phone = p.getString("app_login_id");
		String type = p.getString("type");
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new Refused("手机号码格式错误");
		}
		boolean known = Store.userByLogin(phone) != null;
		if ("2".equals(type) && !known) {
			throw new Refused("该手机号未注册");
		}
		if (("1".equals(type) || "3".equals(type)) && known) {
			throw new Refused("该手机号已被注册");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(phone + "|" + type, code);
		StubServer.desc("验证码已发送");
		return null;
	}

	/** Registers a phone with its type-1 code; answers the new user. */
	public JSONObject addUser(JSONObject p) {
		String phone = p.getString("app_login_id");
		String pwd = p.getString("password");
		if (pwd == null || pwd.isEmpty()) {
			throw new Refused("请设置密码");
		}
		if (Store.userByLogin(phone) != null) {
			throw new Refused("该手机号已被注册");
		}
		useCode(phone, "1", p.getString("auth_code"));
		JSONObject u = Store.createUser(phone, pwd, phone);
		u.put("user_tel", phone);
		u.put("recommend_user_id", p.getString("recommend_user_id") == null ? "" : p.getString("recommend_user_id"));
		StubServer.desc("注册成功");
		return u;
	}

	/** Checks the password; answers the user. */
	public JSONObject userLogin(JSONObject p) {
		JSONObject u = Store.userByLogin(p.getString("app_login_id"));
		if (u == null) {
			throw new Refused("该账号不存在");
		}
		String pwd = u.getString("password");
		if (pwd == null || pwd.isEmpty() || !pwd.equals(p.getString("password"))) {
			throw new Refused("密码错误");
		}
		u.put("jpush_id", p.getString("jpush_id") == null ? "" : p.getString("jpush_id"));
		return u;
	}

	/** Sets a new password with the phone's type-2 code. */
	public JSONObject updateUserPassword(JSONObject p) {
		String phone = p.getString("app_login_id");
		JSONObject u = Store.userByLogin(phone);
		if (u == null) {
			throw new Refused("该手机号未注册");
		}
		useCode(phone, "2", p.getString("auth_code"));
		u.put("password", p.getString("password"));
		StubServer.desc("密码修改成功");
		return null;
	}

	/** Finds or creates the third-party account; an empty user_tel means no phone is bound yet. */
	public JSONObject otherAddUser(JSONObject p) {
		String key = p.getString("type") + "|" + p.getString("app_login_id");
		JSONObject u = Store.user(oauth.get(key));
		if (u == null) {
			u = Store.createUser(p.getString("app_login_id"), "", p.getString("nick_name"));
			u.put("user_header", p.getString("user_header") == null ? "" : p.getString("user_header"));
			oauth.put(key, u.getString("id"));
		}
		u.put("jpush_id", p.getString("jpush_id") == null ? "" : p.getString("jpush_id"));
		return u;
	}

	/** Binds a free phone, with its type-3 code, to the third-party account; answers the user. */
	public JSONObject otherUserFirstLogin(JSONObject p) {
		JSONObject u = Store.user(oauth.get(p.getString("type") + "|" + p.getString("app_login_id")));
		if (u == null) {
			throw new Refused("该账号不存在");
		}
		String phone = p.getString("user_tel");
		if (Store.userByLogin(phone) != null) {
			throw new Refused("该手机号已被注册");
		}
		useCode(phone, "3", p.getString("auth_code"));
		u.put("user_tel", phone);
		StubServer.desc("绑定成功");
		return u;
	}

	/** Refuses a code other than the last one sent for phone and type; a good code is used up. */
	static void useCode(String phone, String type, String code) {
		String key = phone + "|" + type;
		if (code == null || !code.equals(codes.get(key))) {
			throw new Refused("验证码错误");
		}
		codes.remove(key);
	}
}
