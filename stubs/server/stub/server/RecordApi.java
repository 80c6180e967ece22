// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The server's answers for lottery records, wins, prize delivery and publishing shares. */
public class RecordApi {

	/**
	 * A user's rounds, newest first, with count_num = the user's person-times; status "" for all,
	 * else only rounds of that status.
	 */
	public JSONObject getFightRecordInfoList(JSONObject p) {
		String userId = p.getString("user_id");
		String status = p.getString("status");
		List<JSONObject> list = new ArrayList<JSONObject>();
		List<String> seen = new ArrayList<String>();
		List<JSONObject> all = Store.purchases();
		for (int i = all.size() - 1; i >= 0; i--) {
			String fightId = all.get(i).getString("goods_fight_id");
			JSONObject f = Store.fight(fightId);
			if (all.get(i).getString("user_id").equals(userId) && !seen.contains(fightId)
					&& (status == null || status.isEmpty() || status.equals(f.getString("status")))) {
				seen.add(fightId);
				JSONObject v = Store.view(f);
				v.put("count_num", String.valueOf(Store.countOf(fightId, userId)));
				list.add(v);
			}
		}
		JSONObject data = new JSONObject();
		data.put("fightRecordList", Store.page(list, p));
		return data;
	}
}
