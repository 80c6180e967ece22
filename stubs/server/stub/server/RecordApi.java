// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/** The server's answers for lottery records, wins, prize delivery and publishing shares. */
public class RecordApi {
	/** A confirmed physical prize ships this long after its address is confirmed. */
	public static final long SHIP_MS = 3000;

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

	/** The user's win records, newest first (WinEntity; id = the round's id, the share's key). */
	public JSONObject getFightWinRecordList(JSONObject p) {
		ship();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject w : Store.winsOf(p.getString("user_id"))) {
			JSONObject v = new JSONObject(true);
			v.putAll(w);
			v.put("id", w.getString("goods_fight_id"));
			list.add(v);
		}
		JSONObject data = new JSONObject();
		data.put("fightWinRecordList", Store.page(list, p));
		return data;
	}

	/**
	 * Confirms the order (id = order_id) while 待确认: a physical prize becomes 待发货 and ships
	 * SHIP_MS later; a card-code prize (is_auto_deliver "y") is delivered at once (已发货).
	 */
	public JSONObject saveOrderAddress(JSONObject p) {
		JSONObject w = null;
		for (JSONObject o : Store.wins()) {
			if (o.getString("order_id").equals(p.getString("id"))) {
				w = o;
			}
		}
		if (w == null) {
			throw new Refused("订单不存在");
		}
		if (!"待确认".equals(w.getString("order_status"))) {
			throw new Refused("该订单已确认");
		}
		for (String k : new String[] {"consignee_name", "consignee_tel", "consignee_address"}) {
			w.put(k, p.getString(k) == null ? "" : p.getString(k));
		}
		ThreadLocalRandom r = ThreadLocalRandom.current();
		if ("y".equals(w.getString("is_auto_deliver"))) {
			w.put("order_status", "已发货");
			w.put("card_id", String.valueOf(r.nextLong(1000000000000000L, 10000000000000000L)));
			w.put("card_password", String.valueOf(r.nextLong(10000000L, 100000000L)));
			StubServer.desc("确认成功，卡密已发放");
		} else {
			w.put("order_status", "待发货");
			w.put("ship_ms", String.valueOf(System.currentTimeMillis() + SHIP_MS));
			StubServer.desc("确认成功，等待发货");
		}
		return new JSONObject();
	}

	/** Ships the physical prizes that are due: 已发货 with a courier and its tracking number. */
	private static void ship() {
		for (JSONObject w : Store.wins()) {
			if ("待发货".equals(w.getString("order_status")) && w.getLongValue("ship_ms") <= System.currentTimeMillis()) {
				w.put("order_status", "已发货");
				w.put("courier_name", "shunfeng");
				w.put("courier_id", String.valueOf(ThreadLocalRandom.current().nextLong(100000000000L, 1000000000000L)));
			}
		}
	}

	/** The card codes delivered to the user, newest first (KaMiEntity). */
	public JSONObject getInventorySendList(JSONObject p) {
		JSONObject user = UserApi.me(p);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject w : Store.winsOf(user.getString("id"))) {
			if (w.containsKey("card_id")) {
				JSONObject k = new JSONObject(true);
				for (String f : new String[] {"good_header", "good_name", "good_period", "lottery_time", "card_id", "card_password"}) {
					k.put(f, w.getString(f));
				}
				k.put("id", w.getString("order_id"));
				k.put("win_user_id", user.getString("id"));
				k.put("win_user_nick_name", user.getString("nick_name"));
				list.add(k);
			}
		}
		JSONObject data = new JSONObject();
		data.put("inventorySendList", Store.page(list, p));
		return data;
	}

	/** The winner of the round publishes one share of it; the win record becomes is_bask "y". */
	public JSONObject publishFightBask(JSONObject p) {
		JSONObject user = UserApi.me(p);
		JSONObject w = null;
		for (JSONObject o : Store.winsOf(user.getString("id"))) {
			if (o.getString("goods_fight_id").equals(p.getString("goods_fight_id"))) {
				w = o;
			}
		}
		if (w == null) {
			throw new Refused("只有中奖者才能晒单");
		}
		if (!"n".equals(w.getString("is_bask"))) {
			throw new Refused("该奖品已晒单");
		}
		JSONObject b = new JSONObject(true);
		b.put("id", Store.newId());
		for (String k : new String[] {"nick_name", "user_header"}) {
			b.put(k, user.getString(k));
		}
		b.put("user_id", user.getString("id"));
		b.put("create_time", Store.time());
		for (String k : new String[] {"title", "content", "imgs"}) {
			b.put(k, p.getString(k) == null ? "" : p.getString(k));
		}
		for (String k : new String[] {"goods_fight_id", "good_name", "good_period", "lottery_time", "win_num", "count_num"}) {
			b.put(k, w.getString(k));
		}
		b.put("share_url", Store.good(w.getString("good_id")).getString("good_href"));
		ShareApi.basks.add(b);
		w.put("is_bask", "y");
		StubServer.desc("晒单成功");
		return new JSONObject();
	}
}
