// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The server's answers for recharge, points, tasks, invitations, the wheel and the month card. */
public class WalletApi {
	/** order_type of genOrder and type of rechargeInMoney: "1" balance recharge, "2" month card. */
	static final String MONTH_CARD = "2";
	static final int SCORE_PER_YUAN = 100;
	static final String CARD_PRICE = "25", CARD_DAILY = "1";
	static final int CARD_DAYS = 30;
	/** Wheel prizes: name, score, money. */
	private static final String[][] PRIZES = {{"谢谢参与", "0", "0"}, {"10积分", "10", "0"}, {"1夺宝币", "0", "1"}, {"5夺宝币", "0", "5"}};

	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** user id -> first and last day of the month card. */
	private final Map<String, LocalDate[]> cards = new HashMap<String, LocalDate[]>();
	/** "user id|day" of the claimed card days. */
	private final Set<String> claims = new HashSet<String>();
	private final List<JSONObject> draws = new ArrayList<JSONObject>();
	private final Random random = new Random();

	public WalletApi() {
		Store.onReset(new Runnable() {
			public void run() {
				orders.clear();
				cards.clear();
				claims.clear();
				draws.clear();
			}
		});
	}

	/** An unpaid order (out_trade_no); a month-card order costs CARD_PRICE whatever total_fee says. */
	public JSONObject genOrder(JSONObject p) {
		JSONObject u = UserApi.me(p);
		String type = p.getString("order_type");
		String fee = MONTH_CARD.equals(type) ? CARD_PRICE : p.getString("total_fee");
		if (money(fee).signum() <= 0) {
			throw new Refused("金额有误");
		}
		JSONObject o = new JSONObject(true);
		o.put("out_trade_no", "D" + Store.newId());
		o.put("user_id", u.getString("id"));
		o.put("order_type", type);
		o.put("total_fee", fee);
		o.put("is_pay", "n");
		orders.add(o);
		return o;
	}

	/** What the provider needs to pay an order (prepay_id); pays nothing. */
	public JSONObject unifiedorder(JSONObject p) {
		for (JSONObject o : orders) {
			if (o.getString("out_trade_no").equals(p.getString("out_trade_no"))) {
				JSONObject d = new JSONObject(true);
				d.put("out_trade_no", o.getString("out_trade_no"));
				d.put("prepay_id", "wx" + o.getString("out_trade_no"));
				return d;
			}
		}
		throw new Refused("订单不存在");
	}

	/** The app's report of a paid order of this type and money: credits the balance or grants 30 card days. */
	public JSONObject rechargeInMoney(JSONObject p) {
		JSONObject u = UserApi.me(p);
		String id = u.getString("id"), type = p.getString("type");
		JSONObject order = null;
		for (JSONObject o : orders) {
			if (o.getString("user_id").equals(id) && o.getString("is_pay").equals("n") && o.getString("order_type").equals(type)
					&& money(o.getString("total_fee")).compareTo(money(p.getString("money"))) == 0) {
				order = o;
			}
		}
		if (order == null) {
			throw new Refused("订单不存在");
		}
		order.put("is_pay", "y");
		if (MONTH_CARD.equals(type)) {
			LocalDate today = LocalDate.now();
			LocalDate[] c = running(id);
			if (c == null) {
				cards.put(id, new LocalDate[] {today, today.plusDays(CARD_DAYS - 1)});
			} else {
				c[1] = c[1].plusDays(CARD_DAYS);
			}
			StubServer.desc("购买成功");
			UserApi.message(id, "月卡购买成功，有效期至" + running(id)[1]);
		} else {
			Store.addMoney(u, money(order.getString("total_fee")));
			StubServer.desc("充值成功");
			UserApi.message(id, "充值成功：" + order.getString("total_fee") + "元已到账");
		}
		return new JSONObject();
	}

	/** The user's score and the offers: pay_score 积分 for money 夺宝币 (SCORE_PER_YUAN a yuan). */
	public JSONObject getExchangeData(JSONObject p) {
		JSONObject u = UserApi.me(p);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int yuan : new int[] {1, 5, 10}) {
			JSONObject o = new JSONObject(true);
			o.put("pay_score", String.valueOf(yuan * SCORE_PER_YUAN));
			o.put("money", String.valueOf(yuan));
			list.add(o);
		}
		JSONObject d = new JSONObject(true);
		d.put("user_score", u.getString("user_score"));
		d.put("exchangeList", list);
		return d;
	}

	/** Turns pay_score (whole yuans' worth) of the user's score into balance; refuses past the score. */
	public JSONObject exchangeInMoney(JSONObject p) {
		JSONObject u = UserApi.me(p);
		int pay = Store.intOf(p.getString("pay_score"), 0), score = Store.intOf(u.getString("user_score"), 0);
		if (pay <= 0 || pay % SCORE_PER_YUAN != 0) {
			throw new Refused("兑换积分有误");
		}
		if (pay > score) {
			throw new Refused("积分不足");
		}
		u.put("user_score", String.valueOf(score - pay));
		Store.addMoney(u, BigDecimal.valueOf(pay / SCORE_PER_YUAN));
		StubServer.desc("兑换成功");
		return new JSONObject();
	}

	/** The tasks, is_finish from the user's record: signed in, shared and bought today; invited anyone. */
	public JSONObject taskIndex(JSONObject p) {
		JSONObject u = UserApi.me(p);
		String id = u.getString("id"), today = Store.time().substring(0, 10);
		boolean shared = false, bought = false;
		for (JSONObject s : ShareApi.shares) {
			shared |= s.getString("user_id").equals(id) && s.getString("create_time").startsWith(today);
		}
		for (JSONObject r : Store.purchases()) {
			bought |= r.getString("user_id").equals(id) && r.getString("fight_time").startsWith(today);
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		task(list, "每日签到", !"n".equals(u.getString("user_is_sign")));
		task(list, "每日分享", shared);
		task(list, "邀请好友", !friends(id, 1).isEmpty());
		task(list, "每日夺宝", bought);
		JSONObject d = new JSONObject();
		d.put("taskList", list);
		return d;
	}

	private static void task(List<JSONObject> list, String name, boolean done) {
		JSONObject t = new JSONObject(true);
		t.put("task_name", name);
		t.put("is_finish", done ? "y" : "n");
		list.add(t);
	}

	/** The user's invitation link and the number of friends of levels 1 to 3 (level_1 …). */
	public JSONObject friendsInfo(JSONObject p) {
		String id = UserApi.me(p).getString("id");
		JSONObject d = new JSONObject(true);
		d.put("share_url", Store.url("page/download?recommend_user_id=" + id));
		for (int level = 1; level <= 3; level++) {
			d.put("level_" + level, String.valueOf(friends(id, level).size()));
		}
		return d;
	}

	/** One page of the user's friends of a level (friendList). */
	public JSONObject getFriendsByLevel(JSONObject p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : friends(UserApi.me(p).getString("id"), Store.intOf(p.getString("level"), 1))) {
			JSONObject row = new JSONObject(true);
			for (String k : new String[] {"id", "nick_name", "user_header", "create_time"}) {
				row.put(k, f.getString(k));
			}
			list.add(row);
		}
		JSONObject d = new JSONObject();
		d.put("friendList", Store.page(list, p));
		return d;
	}

	/** Level 1: users with recommend_user_id = id; level n+1: users recommended by level n. */
	private static List<JSONObject> friends(String id, int level) {
		List<String> ids = Collections.singletonList(id);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int l = 0; l < level; l++) {
			found = new ArrayList<JSONObject>();
			for (JSONObject u : Store.users()) {
				if (ids.contains(u.getString("recommend_user_id"))) {
					found.add(u);
				}
			}
			ids = new ArrayList<String>();
			for (JSONObject u : found) {
				ids.add(u.getString("id"));
			}
		}
		return found;
	}

	/** The wheel page (DaZhuanPanActivity): one draw a day; draw=1 draws, credits and records a prize. */
	public String page_wheel(Map<String, String> q) {
		JSONObject u = Store.user(q.get("user_id"));
		if (u == null) {
			return html("请先登录");
		}
		String id = u.getString("id"), today = Store.time().substring(0, 10);
		boolean drawn = false;
		for (JSONObject d : draws) {
			drawn |= d.getString("user_id").equals(id) && d.getString("create_time").startsWith(today);
		}
		if (drawn) {
			return html("今天已抽过，明天再来");
		} else if (!"1".equals(q.get("draw"))) {
			return html("每天可抽奖一次<br/><a href=\"wheel?user_id=" + id + "&draw=1\">开始抽奖</a>");
		}
		String[] prize = PRIZES[random.nextInt(PRIZES.length)];
		u.put("user_score", String.valueOf(Store.intOf(u.getString("user_score"), 0) + Integer.parseInt(prize[1])));
		Store.addMoney(u, new BigDecimal(prize[2]));
		JSONObject d = new JSONObject(true);
		d.put("id", Store.newId());
		d.put("user_id", id);
		d.put("nick_name", u.getString("nick_name"));
		d.put("prize_name", prize[0]);
		d.put("create_time", Store.time());
		draws.add(d);
		return html("抽奖结果：" + prize[0]);
	}

	private static String html(String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>大转盘</title></head><body><p>" + body + "</p></body></html>";
	}

	/** One page of the wheel's draws, newest first (rotaryGameList). */
	public JSONObject getRotaryGameHistory(JSONObject p) {
		List<JSONObject> list = new ArrayList<JSONObject>(draws);
		Collections.reverse(list);
		JSONObject d = new JSONObject();
		d.put("rotaryGameList", Store.page(list, p));
		return d;
	}

	/**
	 * The user's month card (CardEntity): date_str = its days (without a running card, the 30 days
	 * from today) with is_get and is_today; userMap with last_date (days left) and the card's terms.
	 */
	public JSONObject monthCardInfo(JSONObject p) {
		JSONObject u = UserApi.me(p);
		String id = u.getString("id");
		LocalDate today = LocalDate.now();
		LocalDate[] c = running(id);
		LocalDate last = c == null ? today.plusDays(CARD_DAYS - 1) : c[1];
		List<JSONObject> days = new ArrayList<JSONObject>();
		for (LocalDate day = c == null ? today : c[0]; !day.isAfter(last); day = day.plusDays(1)) {
			JSONObject e = new JSONObject(true);
			e.put("date_str", day.toString().substring(5));
			e.put("is_get", claims.contains(id + "|" + day) ? "y" : "n");
			e.put("is_today", day.equals(today) ? "y" : "n");
			days.add(e);
		}
		JSONObject m = new JSONObject(true);
		m.put("id", id);
		m.put("user_money", u.getString("user_money"));
		m.put("last_date", c == null ? "0" : String.valueOf(ChronoUnit.DAYS.between(today, last) + 1));
		m.put("is_month_card", c == null ? "n" : "y");
		m.put("card_price", CARD_PRICE);
		m.put("card_days", String.valueOf(CARD_DAYS));
		m.put("card_daily", CARD_DAILY);
		JSONObject d = new JSONObject(true);
		d.put("date_str", days);
		d.put("userMap", m);
		return d;
	}

	/** Today's CARD_DAILY coins, once a day while the card runs. */
	public JSONObject monthCardMoneyGet(JSONObject p) {
		JSONObject u = UserApi.me(p);
		String id = u.getString("id");
		if (running(id) == null) {
			throw new Refused("您还没有购买月卡或者您的月卡已到期！");
		}
		if (!claims.add(id + "|" + LocalDate.now())) {
			throw new Refused("今天已经领取过了");
		}
		Store.addMoney(u, new BigDecimal(CARD_DAILY));
		StubServer.desc("领取成功，获得" + CARD_DAILY + "夺宝币");
		return new JSONObject();
	}

	/** The user's card unless none or over. */
	private LocalDate[] running(String id) {
		LocalDate[] c = cards.get(id);
		return c == null || c[1].isBefore(LocalDate.now()) ? null : c;
	}

	private static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			throw new Refused("金额有误");
		}
	}
}
