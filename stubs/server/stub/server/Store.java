// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared state of the server replacement: users, the catalogue, rounds (fights) with their
 * purchases and lucky numbers, win records, adverts, articles and static data, loaded from
 * "/stub-data.json". Rows are JSONObjects with string values, keyed as the client's entities.
 * All methods lock on Store.class; the server runs each request under that lock too.
 */
public class Store {
	public static final String RUNNING = "进行中";
	public static final String COUNTDOWN = "倒计时";
	public static final String REVEALED = "已揭晓";
	/** The first lucky number of every round. */
	public static final long FIRST_NUM = 10000001L;

	private static final List<Runnable> RESET_HOOKS = new ArrayList<Runnable>();
	private static JSONObject data;
	private static List<JSONObject> users, goodsTypes, goods, fights, purchases, wins, adverts, articles, versions;
	private static Map<String, byte[]> uploads;
	private static long countdownMs;
	private static int nextId;
	private static long lastMs;

	static {
		load();
	}

	/** Reloads everything from the data file, then runs the reset hooks of the other handlers. */
	public static synchronized void reset() {
		load();
		for (Runnable r : new ArrayList<Runnable>(RESET_HOOKS)) {
			r.run();
		}
	}

	/** Registers a hook that clears a handler's own state on every reset; runs it once now. */
	public static synchronized void onReset(Runnable hook) {
		RESET_HOOKS.add(hook);
		hook.run();
	}

	/** A JSON data file of the server's, from the classpath (stubs/server-data). */
	static JSONObject json(String name) {
		try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(name, e);
		}
	}

	private static void load() {
		data = (JSONObject) prefix(json("stub-data.json"));
		nextId = 1000;
		lastMs = 0;
		countdownMs = data.getLongValue("countdown_ms");
		uploads = new HashMap<String, byte[]>();
		purchases = new ArrayList<JSONObject>();
		wins = new ArrayList<JSONObject>();
		fights = new ArrayList<JSONObject>();
		users = new ArrayList<JSONObject>();
		for (JSONObject u : rows("users")) {
			JSONObject user = userTemplate(u.getString("id"), u.getString("app_login_id"), u.getString("password"));
			user.putAll(u);
			users.add(user);
		}
		goodsTypes = rows("goods_types");
		adverts = rows("adverts");
		articles = rows("articles");
		versions = rows("versions");
		goods = rows("goods");
		for (JSONObject g : goods) {
			g.putIfAbsent("good_single_price", "1");
			g.putIfAbsent("is_auto_deliver", "n");
			g.putIfAbsent("good_imgs", g.getString("good_header"));
			g.putIfAbsent("good_href", url("page/goods?id=" + g.getString("id")));
			JSONArray rounds = (JSONArray) g.remove("rounds");
			int period = g.getIntValue("first_period");
			JSONObject f = openRound(g, period, rounds.getJSONObject(0).getString("id"));
			long ms = g.getDate("create_time").getTime();
			for (int i = 0; i < rounds.size(); i++) {
				f.put("create_time", g.getString("create_time"));
				String nextId = i + 1 < rounds.size() ? rounds.getJSONObject(i + 1).getString("id") : null;
				for (Object b : rounds.getJSONObject(i).getJSONArray("buys")) {
					JSONArray buy = (JSONArray) b;
					buy(user(buy.getString(0)), f, buy.getIntValue(1), ms += 60000, nextId);
				}
				if (nextId != null) {
					reveal(f);
					f = find(fights, nextId);
				}
			}
		}
	}

	/** Turns "images/…" and "page/…" strings of the data file into full URLs. */
	private static Object prefix(Object o) {
		if (o instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
				e.setValue(prefix(e.getValue()));
			}
		} else if (o instanceof JSONArray) {
			JSONArray a = (JSONArray) o;
			for (int i = 0; i < a.size(); i++) {
				a.set(i, prefix(a.get(i)));
			}
		} else if (o instanceof String && (((String) o).startsWith("images/") || ((String) o).startsWith("page/"))) {
			return url((String) o);
		}
		return o;
	}

	private static List<JSONObject> rows(String key) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray a = data.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject find(List<JSONObject> list, String id) {
		for (JSONObject o : list) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	// ---- helpers for every handler

	/** The whole data file as loaded (fresh on each reset); other handlers may read their own sections. */
	public static synchronized JSONObject data() {
		return data;
	}

	/** A full URL on this server, e.g. url("images/p1.png"). */
	public static String url(String path) {
		return StubServer.BASE_URL + path;
	}

	/** A new unique id (a decimal string). */
	public static synchronized String newId() {
		return String.valueOf(++nextId);
	}

	/** The current time as "yyyy-MM-dd HH:mm:ss". */
	public static String time() {
		return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	private static String format(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** A decimal string as int, or def when missing or not a number. */
	public static int intOf(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** One page of a list by the request's pageNum (from 1) and limitNum (default 10). */
	public static <T> List<T> page(List<T> all, JSONObject p) {
		int size = Math.max(1, intOf(p.getString("limitNum"), 10));
		int from = (Math.max(1, intOf(p.getString("pageNum"), 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	// ---- users

	public static synchronized List<JSONObject> users() {
		return users;
	}

	public static synchronized JSONObject user(String id) {
		return id == null ? null : find(users, id);
	}

	/** The user whose app_login_id, login_id or user_tel is login. */
	public static synchronized JSONObject userByLogin(String login) {
		for (JSONObject u : users) {
			if (login != null && (login.equals(u.getString("app_login_id")) || login.equals(u.getString("login_id"))
					|| login.equals(u.getString("user_tel")))) {
				return u;
			}
		}
		return null;
	}

	/** Adds a user with the UserEntity fields filled (balance 0, not signed in today). */
	public static synchronized JSONObject createUser(String login, String password, String nickName) {
		JSONObject u = userTemplate(newId(), login, password);
		u.put("nick_name", nickName);
		users.add(u);
		return u;
	}

	private static JSONObject userTemplate(String id, String login, String password) {
		JSONObject u = new JSONObject(true);
		u.put("id", id);
		u.put("app_login_id", login);
		u.put("login_id", login);
		u.put("password", password);
		u.put("nick_name", login);
		for (String k : new String[] {"user_header", "recommend_user_id", "share_img", "share_url", "virtual_address_tel",
				"virtual_address_qq", "jpush_id", "user_tel", "payment_id", "payment_name"}) {
			u.put(k, "");
		}
		for (String k : new String[] {"user_money", "user_score", "user_money_all", "user_score_all", "is_robot", "win_time",
				"shoppCartNum"}) {
			u.put(k, "0");
		}
		u.put("level_name", "夺宝新手");
		u.put("user_ip", "127.0.0.1");
		u.put("user_ip_address", "本机");
		u.put("create_time", time());
		u.put("user_is_sign", "n");
		return u;
	}

	/** Adds delta (may be negative) to the user's user_money; refuses "余额不足" below 0. */
	public static synchronized void addMoney(JSONObject user, BigDecimal delta) {
		BigDecimal now = new BigDecimal(user.getString("user_money")).add(delta);
		if (now.signum() < 0) {
			throw new Refused("余额不足，请先充值");
		}
		user.put("user_money", now.stripTrailingZeros().toPlainString());
	}

	// ---- catalogue

	public static synchronized List<JSONObject> goodsTypes() {
		return goodsTypes;
	}

	public static synchronized List<JSONObject> goods() {
		return goods;
	}

	public static synchronized JSONObject good(String id) {
		return id == null ? null : find(goods, id);
	}

	public static synchronized List<JSONObject> adverts() {
		return adverts;
	}

	public static synchronized List<JSONObject> articles() {
		return articles;
	}

	/** service_tel, tel, qq, email, wechat_name. */
	public static synchronized JSONObject staticData() {
		return data.getJSONObject("static");
	}

	/** {type, version_code, version, app_desc, download_href} rows. */
	public static synchronized List<JSONObject> versions() {
		return versions;
	}

	public static synchronized long countdownMs() {
		return countdownMs;
	}

	// ---- rounds (fights)

	/** Reveals every round whose countdown has passed; the server calls it before each request. */
	public static synchronized void tick() {
		long now = System.currentTimeMillis();
		for (JSONObject f : new ArrayList<JSONObject>(fights)) {
			if (COUNTDOWN.equals(f.getString("status")) && f.getLongValue("reveal_ms") <= now) {
				reveal(f);
			}
		}
	}

	/** All rounds, oldest first. Raw rows; use view() for what the client reads. */
	public static synchronized List<JSONObject> fights() {
		tick();
		return fights;
	}

	public static synchronized JSONObject fight(String id) {
		tick();
		return id == null ? null : find(fights, id);
	}

	/** The rounds of one good, newest period first. */
	public static synchronized List<JSONObject> fightsOf(String goodId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : fights()) {
			if (f.getString("good_id").equals(goodId)) {
				list.add(0, f);
			}
		}
		return list;
	}

	/** The newest round of a good: the running one (a full round has opened its next period). */
	public static synchronized JSONObject currentFight(String goodId) {
		List<JSONObject> list = fightsOf(goodId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The rounds now on sale (status 进行中). */
	public static synchronized List<JSONObject> runningFights() {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : fights()) {
			if (RUNNING.equals(f.getString("status"))) {
				list.add(f);
			}
		}
		return list;
	}

	/** Rounds counting down or revealed, the latest filled first. */
	public static synchronized List<JSONObject> announcedFights() {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : fights()) {
			if (!RUNNING.equals(f.getString("status"))) {
				list.add(f);
			}
		}
		list.sort(Comparator.comparingLong((JSONObject f) -> f.getLongValue("full_ms")).reversed());
		return list;
	}

	private static JSONObject openRound(JSONObject g, int period, String id) {
		JSONObject f = new JSONObject(true);
		f.put("id", id);
		f.put("good_id", g.getString("id"));
		f.put("good_period", String.valueOf(period));
		f.put("status", RUNNING);
		f.put("need_people", g.getString("need_people"));
		f.put("now_people", "0");
		f.put("create_time", time());
		f.put("full_ms", "0");
		f.put("reveal_ms", "0");
		f.put("lottery_time", "");
		f.put("win_num", "");
		f.put("win_user_id", "");
		f.put("is_next", "n");
		f.put("next_fight_id", "");
		fights.add(f);
		return f;
	}

	/**
	 * The user buys n person-times of a running round, paying n * good_single_price from
	 * user_money. Each person-time gets the round's next lucky number; a full round starts its
	 * countdown and opens period+1. Returns the purchase record; refuses (changing nothing) past
	 * what is left.
	 */
	public static synchronized JSONObject buy(JSONObject user, String fightId, int n) {
		return buy(user, fight(fightId), n, 0, null);
	}

	/** seedMs > 0: a free purchase of the data file at that time; nextId: the next period's id, or null for a new one. */
	private static JSONObject buy(JSONObject user, JSONObject f, int n, long seedMs, String nextId) {
		if (user == null) {
			throw new Refused("用户不存在");
		}
		if (f == null) {
			throw new Refused("该商品不存在");
		}
		if (!RUNNING.equals(f.getString("status"))) {
			throw new Refused("本期已满员，请参与下一期");
		}
		int need = f.getIntValue("need_people"), now = f.getIntValue("now_people");
		if (n <= 0) {
			throw new Refused("购买人次有误");
		}
		if (n > need - now) {
			throw new Refused("本期剩余" + (need - now) + "人次");
		}
		if (seedMs == 0) {
			addMoney(user, new BigDecimal(good(f.getString("good_id")).getString("good_single_price")).multiply(new BigDecimal(n)).negate());
		}
		StringBuilder nums = new StringBuilder();
		for (int i = 0; i < n; i++) {
			nums.append(i == 0 ? "" : ",").append(FIRST_NUM + now + i);
		}
		long ms = seedMs > 0 ? seedMs : Math.max(System.currentTimeMillis(), lastMs + 1);
		lastMs = Math.max(lastMs, ms);
		JSONObject r = new JSONObject(true);
		r.put("id", newId());
		r.put("goods_fight_id", f.getString("id"));
		r.put("good_id", f.getString("good_id"));
		r.put("user_id", user.getString("id"));
		r.put("nick_name", user.getString("nick_name"));
		r.put("user_header", user.getString("user_header"));
		r.put("user_ip_address", user.getString("user_ip_address"));
		r.put("count_num", String.valueOf(n));
		r.put("fight_num", nums.toString());
		r.put("fight_time", format("yyyy-MM-dd HH:mm:ss.SSS", ms));
		r.put("time_ms", String.valueOf(ms));
		purchases.add(r);
		f.put("now_people", String.valueOf(now + n));
		if (now + n == need) {
			f.put("status", COUNTDOWN);
			f.put("full_ms", String.valueOf(ms));
			f.put("reveal_ms", String.valueOf(ms + countdownMs));
			JSONObject next = openRound(good(f.getString("good_id")), f.getIntValue("good_period") + 1, nextId == null ? newId() : nextId);
			f.put("is_next", "y");
			f.put("next_fight_id", next.getString("id"));
		}
		return r;
	}

	/**
	 * Draws the lucky number: (sum of time_ms of the round's last at most 50 purchases) mod
	 * need_people + 10000001. Its holder wins (a win record 待确认).
	 */
	private static void reveal(JSONObject f) {
		List<JSONObject> recs = purchasesOf(f.getString("id"));
		long sum = 0;
		for (int i = 0; i < recs.size() && i < 50; i++) {
			sum += recs.get(i).getLongValue("time_ms");
		}
		String win = String.valueOf(sum % f.getLongValue("need_people") + FIRST_NUM);
		JSONObject holder = null;
		for (JSONObject r : recs) {
			if (("," + r.getString("fight_num") + ",").contains("," + win + ",")) {
				holder = r;
			}
		}
		JSONObject user = user(holder.getString("user_id"));
		JSONObject g = good(f.getString("good_id"));
		f.put("status", REVEALED);
		f.put("win_num", win);
		f.put("win_user_id", user.getString("id"));
		f.put("lottery_time", format("yyyy-MM-dd HH:mm:ss", f.getLongValue("reveal_ms")));
		JSONObject w = new JSONObject(true);
		w.put("id", newId());
		w.put("order_id", newId());
		w.put("user_id", user.getString("id"));
		w.put("goods_fight_id", f.getString("id"));
		w.put("good_id", g.getString("id"));
		w.put("good_header", g.getString("good_header"));
		w.put("good_name", g.getString("good_name"));
		w.put("good_period", f.getString("good_period"));
		w.put("need_people", f.getString("need_people"));
		w.put("win_num", win);
		w.put("lottery_time", f.getString("lottery_time"));
		w.put("count_num", String.valueOf(countOf(f.getString("id"), user.getString("id"))));
		w.put("order_status", "待确认");
		w.put("is_bask", "n");
		w.put("is_auto_deliver", g.getString("is_auto_deliver"));
		for (String k : new String[] {"consignee_name", "consignee_tel", "consignee_address", "courier_name", "courier_id"}) {
			w.put(k, "");
		}
		wins.add(w);
		UserApi.message(user.getString("id"), "恭喜您获得第" + f.getString("good_period") + "期" + g.getString("good_name") + "，请到中奖记录确认收货信息");
	}

	/**
	 * What the client reads of a round (ShopEntity, WinKonwEntity, RadioEntity and
	 * goodsFightMap): the good's fields, id, good_period, status, need_people, now_people,
	 * progress, is_show_daojishi, daojishi_time (ms left), daojishi_message, win_num, win_user_id,
	 * nick_name, play_num/win_fight_time, lottery_time, win_user, is_next, next_fight.
	 */
	public static synchronized JSONObject view(JSONObject f) {
		JSONObject g = good(f.getString("good_id"));
		JSONObject v = new JSONObject(true);
		for (String k : new String[] {"good_name", "good_header", "good_imgs", "good_href", "good_single_price",
				"goods_type_id", "is_auto_deliver"}) {
			v.put(k, g.getString(k));
		}
		for (String k : new String[] {"id", "good_id", "good_period", "status", "need_people", "now_people", "create_time", "lottery_time",
				"win_num", "win_user_id", "is_next"}) {
			v.put(k, f.getString(k));
		}
		v.put("progress", String.valueOf(f.getIntValue("now_people") * 100 / f.getIntValue("need_people")));
		boolean counting = COUNTDOWN.equals(f.getString("status"));
		v.put("is_show_daojishi", counting ? "y" : "n");
		v.put("daojishi_time", String.valueOf(counting ? Math.max(0, f.getLongValue("reveal_ms") - System.currentTimeMillis()) : 0));
		v.put("daojishi_message", counting ? "即将揭晓" : "");
		JSONObject winner = user(f.getString("win_user_id"));
		String times = winner == null ? "" : String.valueOf(countOf(f.getString("id"), winner.getString("id")));
		v.put("nick_name", winner == null ? "" : winner.getString("nick_name"));
		v.put("play_num", times);
		v.put("win_fight_time", times);
		if (winner != null) {
			JSONObject wu = new JSONObject(true);
			wu.put("id", winner.getString("id"));
			wu.put("nick_name", winner.getString("nick_name"));
			wu.put("user_header", winner.getString("user_header"));
			wu.put("user_ip_address", winner.getString("user_ip_address"));
			wu.put("fight_time", times);
			v.put("win_user", wu);
		}
		JSONObject next = find(fights, f.getString("next_fight_id"));
		if (next != null) {
			JSONObject nf = new JSONObject(true);
			nf.put("id", next.getString("id"));
			nf.put("good_period", next.getString("good_period"));
			v.put("next_fight", nf);
		}
		return v;
	}

	// ---- purchases and wins

	/** All purchase records, oldest first. */
	public static synchronized List<JSONObject> purchases() {
		return purchases;
	}

	/** The purchase records of a round, newest first. */
	public static synchronized List<JSONObject> purchasesOf(String fightId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : purchases) {
			if (r.getString("goods_fight_id").equals(fightId)) {
				list.add(0, r);
			}
		}
		return list;
	}

	/** The person-times a user bought in a round. */
	public static synchronized int countOf(String fightId, String userId) {
		int n = 0;
		for (JSONObject r : purchasesOf(fightId)) {
			if (r.getString("user_id").equals(userId)) {
				n += r.getIntValue("count_num");
			}
		}
		return n;
	}

	/** The lucky numbers a user holds in a round, in buying order. */
	public static synchronized List<String> luckyNumbers(String fightId, String userId) {
		List<String> list = new ArrayList<String>();
		for (JSONObject r : purchases) {
			if (r.getString("goods_fight_id").equals(fightId) && r.getString("user_id").equals(userId)) {
				for (String s : r.getString("fight_num").split(",")) {
					list.add(s);
				}
			}
		}
		return list;
	}

	/** Win records (WinEntity fields plus user_id, goods_fight_id, good_id), oldest first. */
	public static synchronized List<JSONObject> wins() {
		tick();
		return wins;
	}

	/** A user's win records, newest first. */
	public static synchronized List<JSONObject> winsOf(String userId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject w : wins()) {
			if (w.getString("user_id").equals(userId)) {
				list.add(0, w);
			}
		}
		return list;
	}

	// ---- uploaded images

	/** Keeps uploaded bytes; answers the URL they are served at. */
	public static synchronized String saveUpload(byte[] bytes) {
		String name = "up_" + (uploads.size() + 1) + ".jpg";
		uploads.put(name, bytes);
		return url("images/" + name);
	}

	public static synchronized byte[] upload(String name) {
		return uploads.get(name);
	}
}
