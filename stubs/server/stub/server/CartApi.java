// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The server's answers for the cart, orders paid from balance and coupons. */
public class CartApi {

	/** Cart rows: id, user_id, good_id, goods_fight_id, buy_num. */
	static final List<JSONObject> carts = new ArrayList<JSONObject>();
	/** Coupons: id, user_id, ticket_name, ticket_money, end_time, is_use ("y" once spent). */
	static final List<JSONObject> tickets = new ArrayList<JSONObject>();
	/** The payType of paying from balance. */
	static final String PAY_BALANCE = "0";

	public CartApi() {
		Store.onReset(new Runnable() {
			public void run() {
				carts.clear();
				tickets.clear();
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

	/** Removes the rows whose ids are in ids (comma separated). */
	public JSONObject delShopCart(JSONObject p) {
		List<String> ids = Arrays.asList(p.getString("ids").split(","));
		carts.removeIf(row -> ids.contains(row.getString("id")));
		StubServer.desc("删除成功");
		return new JSONObject();
	}

	/** Sets a row's person-times, at least 1 and at most what is left of its round. */
	public JSONObject updateShopCart(JSONObject p) {
		JSONObject row = null;
		for (JSONObject r : carts) {
			if (r.getString("id").equals(p.getString("id"))) {
				row = r;
			}
		}
		if (row == null) {
			throw new Refused("该记录不存在");
		}
		int n = Store.intOf(p.getString("goods_buy_num"), 0);
		int left = left(Store.fight(row.getString("goods_fight_id")));
		if (n < 1 || n > left) {
			throw new Refused("最大购买人次为：" + left);
		}
		row.put("buy_num", String.valueOf(n));
		StubServer.desc("修改成功");
		return new JSONObject();
	}

	/** The order before paying: goodsList (round views with buy_num), all_price, user_money, ticketList (usable on it). */
	public JSONObject getOrderIndexData(JSONObject p) {
		JSONObject user = UserApi.me(p);
		BigDecimal all = check(p);
		List<JSONObject> lines = new ArrayList<JSONObject>();
		String[] nums = p.getString("goods_buy_nums").split(",");
		for (String id : p.getString("goods_fight_ids").split(",")) {
			JSONObject v = Store.view(Store.fight(id));
			v.put("buy_num", nums[lines.size()]);
			lines.add(v);
		}
		JSONObject data = new JSONObject();
		data.put("goodsList", lines);
		data.put("all_price", all.toPlainString());
		data.put("user_money", user.getString("user_money"));
		data.put("ticketList", usable(user, all));
		return data;
	}

	/**
	 * Pays the lines from balance, less the coupon ticket_send_id: checks the lines, the coupon and
	 * the balance first, then buys each line; with is_shop_cart "y" the user's cart rows of these
	 * rounds go.
	 */
	public JSONObject paymentGoodsFight(JSONObject p) {
		JSONObject user = UserApi.me(p);
		if (!PAY_BALANCE.equals(p.getString("payType"))) {
			throw new Refused("暂不支持该支付方式");
		}
		BigDecimal all = check(p);
		JSONObject ticket = null;
		String ticketId = p.getString("ticket_send_id");
		for (JSONObject t : usable(user, all)) {
			if (t.getString("id").equals(ticketId)) {
				ticket = t;
			}
		}
		if (ticketId != null && !ticketId.isEmpty() && ticket == null) {
			throw new Refused("该优惠券不可用");
		}
		BigDecimal off = ticket == null ? BigDecimal.ZERO : new BigDecimal(ticket.getString("ticket_money"));
		if (new BigDecimal(user.getString("user_money")).compareTo(all.subtract(off)) < 0) {
			throw new Refused("余额不足，请先充值");
		}
		// The coupon pays its part, then each line is charged in full.
		Store.addMoney(user, off);
		String[] ids = p.getString("goods_fight_ids").split(",");
		String[] nums = p.getString("goods_buy_nums").split(",");
		for (int i = 0; i < ids.length; i++) {
			Store.buy(user, ids[i], Store.intOf(nums[i], 0));
		}
		if (ticket != null) {
			ticket.put("is_use", "y");
		}
		if ("y".equals(p.getString("is_shop_cart"))) {
			List<String> paid = Arrays.asList(ids);
			carts.removeIf(row -> row.getString("user_id").equals(user.getString("id")) && paid.contains(row.getString("goods_fight_id")));
		}
		StubServer.desc("支付成功");
		JSONObject data = new JSONObject();
		data.put("user_money", user.getString("user_money"));
		return data;
	}

	/** The price of the lines goods_fight_ids x goods_buy_nums; refuses a round not running or past what is left. */
	static BigDecimal check(JSONObject p) {
		String[] ids = p.getString("goods_fight_ids").split(",");
		String[] nums = p.getString("goods_buy_nums").split(",");
		Map<String, Integer> wanted = new HashMap<String, Integer>();
		BigDecimal all = BigDecimal.ZERO;
		for (int i = 0; i < ids.length; i++) {
			JSONObject f = Store.fight(ids[i]);
			int n = Store.intOf(nums[i], 0);
			if (f == null || !Store.RUNNING.equals(f.getString("status"))) {
				throw new Refused("本期已满员，请参与下一期");
			}
			if (n < 1) {
				throw new Refused("购买人次有误");
			}
			if (wanted.merge(ids[i], n, Integer::sum) > left(f)) {
				throw new Refused(Store.good(f.getString("good_id")).getString("good_name") + "本期剩余" + left(f) + "人次");
			}
			all = all.add(new BigDecimal(Store.good(f.getString("good_id")).getString("good_single_price")).multiply(new BigDecimal(n)));
		}
		return all;
	}

	/** The user's usable coupons worth at most the order. */
	static List<JSONObject> usable(JSONObject user, BigDecimal all) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject t : ticketsOf(user, "1")) {
			if (new BigDecimal(t.getString("ticket_money")).compareTo(all) <= 0) {
				list.add(t);
			}
		}
		return list;
	}

	/** ticketList: a page of the user's coupons of type 1 usable, 2 used, 3 expired. */
	public JSONObject getMyTicketList(JSONObject p) {
		JSONObject data = new JSONObject();
		data.put("ticketList", Store.page(ticketsOf(UserApi.me(p), p.getString("type")), p));
		return data;
	}

	/**
	 * The user's coupons of a type. A user with none yet is given the registration red packet
	 * (新用户红包, 2 元, 30 days) here, at the first look, since every user registered once.
	 */
	static List<JSONObject> ticketsOf(JSONObject user, String type) {
		String userId = user.getString("id");
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (tickets.stream().noneMatch(t -> t.getString("user_id").equals(userId))) {
			JSONObject t = new JSONObject(true);
			t.put("id", Store.newId());
			t.put("user_id", userId);
			t.put("ticket_name", "新用户红包");
			t.put("ticket_money", "2");
			t.put("end_time", fmt.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
			t.put("is_use", "n");
			tickets.add(t);
		}
		String now = Store.time();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject t : tickets) {
			boolean used = "y".equals(t.getString("is_use"));
			boolean expired = !used && t.getString("end_time").compareTo(now) <= 0;
			String tType = used ? "2" : expired ? "3" : "1";
			if (t.getString("user_id").equals(userId) && tType.equals(type)) {
				list.add(t);
			}
		}
		return list;
	}

	static int left(JSONObject f) {
		return f.getIntValue("need_people") - f.getIntValue("now_people");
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
