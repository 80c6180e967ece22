// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The server's answers for shares and articles. */
public class ShareApi {

	/** Shares reported by the app: user_id, type ("4" goods/app, "9" bask), target_id, create_time. */
	static final List<JSONObject> shares = new ArrayList<JSONObject>();

	public ShareApi() {
		Store.onReset(new Runnable() {
			public void run() {
				shares.clear();
			}
		});
	}

	/** Records a completed share. */
	public JSONObject shareReturn(JSONObject p) {
		JSONObject s = new JSONObject(true);
		s.put("user_id", UserApi.me(p).getString("id"));
		s.put("type", p.getString("type"));
		s.put("target_id", p.getString("target_id"));
		s.put("create_time", Store.time());
		shares.add(s);
		return new JSONObject();
	}
}
