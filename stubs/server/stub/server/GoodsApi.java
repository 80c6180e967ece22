// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The server's answers for categories, search, fast buy, the latest-revealed list, sign-in and adding to the cart. */
public class GoodsApi {
	/** The score a daily sign-in adds. */
	static final int SIGN_SCORE = 10;

	/** User id -> the day (yyyy-MM-dd) of the user's last sign-in. */
	static final Map<String, String> signedOn = new HashMap<String, String>();

	public GoodsApi() {
		Store.onReset(new Runnable() {
			public void run() {
				signedOn.clear();
			}
		});
	}

	/** willKnowFightList: rounds counting down or revealed, the latest filled first. */
	public JSONObject getWillDoGoodsList(JSONObject p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : Store.announcedFights()) {
			list.add(Store.view(f));
		}
		return data("willKnowFightList", Store.page(list, p));
	}

	/** goodsTypeList: the goods types, offered as the hot searches. */
	public JSONObject getHotSearchData(JSONObject p) {
		return data("goodsTypeList", Store.goodsTypes());
	}

	/** goodsList: the running rounds of the goods whose name contains searchKey. */
	public JSONObject getGoodsSearchList(JSONObject p) {
		String key = p.getString("searchKey");
		return data("goodsList", running(g -> key != null && g.getString("good_name").contains(key)));
	}

	/** goodsTypeList: the goods types. */
	public JSONObject getGoodsTypeData(JSONObject p) {
		return data("goodsTypeList", Store.goodsTypes());
	}

	/** goodsTypeList: the running rounds of a goods type, all of them for an empty goodsTypeId. */
	public JSONObject getGoodsTypeList(JSONObject p) {
		String type = p.getString("goodsTypeId");
		return data("goodsTypeList", running(g -> type == null || type.isEmpty() || type.equals(g.getString("goods_type_id"))));
	}

	/** goodsList: the running rounds that need need_people person-times in all. */
	public JSONObject getSpeedGoodsList(JSONObject p) {
		String need = p.getString("need_people");
		return data("goodsList", Store.page(running(g -> g.getString("need_people").equals(need)), p));
	}

	/** Marks the user signed in for today and adds SIGN_SCORE to user_score; refuses a second sign-in the same day. */
	public JSONObject signIn(JSONObject p) {
		JSONObject user = UserApi.me(p);
		if (signedToday(user.getString("id"))) {
			throw new Refused("今天已经签到过了，明天再来吧");
		}
		signedOn.put(user.getString("id"), Store.time().substring(0, 10));
		user.put("user_is_sign", "y");
		user.put("user_score", String.valueOf(user.getIntValue("user_score") + SIGN_SCORE));
		StubServer.desc("签到成功");
		JSONObject d = new JSONObject();
		d.put("alertData", "签到成功，获得" + SIGN_SCORE + "积分");
		return d;
	}

	static boolean signedToday(String userId) {
		return Store.time().substring(0, 10).equals(signedOn.get(userId));
	}

	/** The views of the running rounds whose good passes the test. */
	private static List<JSONObject> running(Predicate<JSONObject> test) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : Store.runningFights()) {
			if (test.test(Store.good(f.getString("good_id")))) {
				list.add(Store.view(f));
			}
		}
		return list;
	}

	private static JSONObject data(String key, Object value) {
		JSONObject d = new JSONObject();
		d.put(key, value);
		return d;
	}
}
