// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The server's answers for the cart, orders paid from balance and coupons. */
public class CartApi {

	/** Cart rows: id, user_id, good_id, goods_fight_id, buy_num. */
	static final List<JSONObject> carts = new ArrayList<JSONObject>();

	public CartApi() {
		Store.onReset(new Runnable() {
			public void run() {
				carts.clear();
			}
		});
	}

	/** Adds goods_buy_nums[i] person-times of each good's running round to the user's row of it. */
	public JSONObject addShopCart(JSONObject p) {
		JSONObject user = UserApi.me(p);
		String[] ids = p.getString("goods_ids").split(",");
		String[] nums = p.getString("goods_buy_nums").split(",");
		for (int i = 0; i < ids.length; i++) {
			JSONObject f = Store.currentFight(ids[i]);
			if (f == null) {
				throw new Refused("商品不存在");
			}
			JSONObject row = row(user.getString("id"), f.getString("id"));
			if (row == null) {
				row = new JSONObject(true);
				row.put("id", Store.newId());
				row.put("user_id", user.getString("id"));
				row.put("good_id", ids[i]);
				row.put("goods_fight_id", f.getString("id"));
				row.put("buy_num", "0");
				carts.add(row);
			}
			row.put("buy_num", String.valueOf(row.getIntValue("buy_num") + Math.max(1, Store.intOf(nums[i], 1))));
		}
		StubServer.desc("已加入清单");
		return new JSONObject();
	}

	/** shopCartList: the user's rows with their round's view (good, period, need/now people). */
	public JSONObject getShopCartList(JSONObject p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject row : carts) {
			if (row.getString("user_id").equals(UserApi.me(p).getString("id"))) {
				JSONObject v = Store.view(Store.fight(row.getString("goods_fight_id")));
				v.put("goods_fight_id", v.getString("id"));
				v.putAll(row);
				list.add(v);
			}
		}
		JSONObject data = new JSONObject();
		data.put("shopCartList", list);
		return data;
	}

	static JSONObject row(String userId, String fightId) {
		for (JSONObject row : carts) {
			if (row.getString("user_id").equals(userId) && row.getString("goods_fight_id").equals(fightId)) {
				return row;
			}
		}
		return null;
	}
}
