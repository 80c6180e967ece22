// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

/** The server's answers for the user's profile, addresses, level and messages. */
public class UserApi {

	/** The user itself (UserEntity); user_is_sign tells whether the user signed in today. */
	public JSONObject getUserData(JSONObject p) {
		JSONObject u = me(p);
		u.put("user_is_sign", GoodsApi.signedToday(u.getString("id")) ? "y" : "n");
		return u;
	}

	/** The user named by user_id; refuses an unknown one. */
	static JSONObject me(JSONObject p) {
		JSONObject u = Store.user(p.getString("user_id"));
		if (u == null) {
			throw new Refused("用户不存在");
		}
		return u;
	}
}
