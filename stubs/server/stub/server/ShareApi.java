// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The server's answers for shares and articles. */
public class ShareApi {

	/** Shares reported by the app: user_id, type ("4" goods/app, "9" bask), target_id, create_time. */
	public static final List<JSONObject> shares = new ArrayList<JSONObject>();

	/**
	 * Published shares (晒单): id, user_id, goods_fight_id, title, content, imgs (comma-separated
	 * URLs), create_time; other ShareEntity fields, when absent, come from the round and the user.
	 * Seeded from "/share.json".
	 */
	public static final List<JSONObject> basks = new ArrayList<JSONObject>();

	/** "user_id/news_id" of the article shares already rewarded. */
	private static final Set<String> rewarded = new HashSet<String>();
	private static int newsScore;

	public ShareApi() {
		Store.onReset(new Runnable() {
			public void run() {
				shares.clear();
				basks.clear();
				rewarded.clear();
				JSONObject d = Store.json("share.json");
				newsScore = d.getIntValue("news_share_score");
				for (int i = 0; i < d.getJSONArray("basks").size(); i++) {
					JSONObject b = d.getJSONArray("basks").getJSONObject(i);
					List<String> urls = new ArrayList<String>();
					for (String s : b.getString("imgs").split(",")) {
						urls.add(s.isEmpty() ? s : Store.url(s));
					}
					b.put("imgs", String.join(",", urls));
					basks.add(b);
				}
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

	/** Shares newest first, filtered by goods_fight_id and target_user_id when given. */
	public JSONObject getBaskList(JSONObject p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject b : basks) {
			if (matches(p.getString("goods_fight_id"), b.getString("goods_fight_id"))
					&& matches(p.getString("target_user_id"), b.getString("user_id"))) {
				list.add(0, view(b));
			}
		}
		list.sort(Comparator.comparing((JSONObject b) -> b.getString("create_time")).reversed());
		JSONObject d = new JSONObject();
		d.put("baskList", Store.page(list, p));
		return d;
	}

	public JSONObject getBaskContent(JSONObject p) {
		for (JSONObject b : basks) {
			if (b.getString("id").equals(p.getString("bask_id"))) {
				JSONObject d = new JSONObject();
				d.put("baskMap", view(b));
				return d;
			}
		}
		throw new Refused("晒单不存在");
	}

	/** The articles of one page tab ("0".."3"), as NewsEntity. */
	public JSONObject getNewsList(JSONObject p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : Store.articles()) {
			if (a.getString("page_tab").equals(p.getString("pageTab"))) {
				list.add(a);
			}
		}
		JSONObject d = new JSONObject();
		d.put("newsList", Store.page(list, p));
		return d;
	}

	/** Rewards a user's first share of an article with news_share_score points. */
	public JSONObject saveNewsShare(JSONObject p) {
		JSONObject u = UserApi.me(p);
		boolean known = false;
		for (JSONObject a : Store.articles()) {
			known |= a.getString("id").equals(p.getString("news_id"));
		}
		if (!known) {
			throw new Refused("文章不存在");
		}
		if (rewarded.add(u.getString("id") + "/" + p.getString("news_id"))) {
			for (String k : new String[] {"user_score", "user_score_all"}) {
				u.put(k, new BigDecimal(u.getString(k)).add(BigDecimal.valueOf(newsScore)).toPlainString());
			}
			StubServer.desc("分享成功，获得" + newsScore + "积分");
		} else {
			StubServer.desc("该文章已分享过");
		}
		return new JSONObject();
	}

	private static boolean matches(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}

	/** A share as ShareEntity: its own fields over those of its round and its user. */
	private static JSONObject view(JSONObject b) {
		JSONObject v = new JSONObject(true);
		JSONObject f = Store.fight(b.getString("goods_fight_id"));
		if (f != null) {
			JSONObject r = Store.view(f);
			for (String k : new String[] {"good_name", "good_period", "lottery_time", "win_num"}) {
				v.put(k, r.getString(k));
			}
			v.put("count_num", String.valueOf(Store.countOf(f.getString("id"), b.getString("user_id"))));
		}
		JSONObject u = Store.user(b.getString("user_id"));
		v.put("nick_name", u == null ? "" : u.getString("nick_name"));
		v.put("user_header", u == null ? "" : u.getString("user_header"));
		v.put("share_url", Store.url("page/shopDetail?fight_id=" + b.getString("goods_fight_id")));
		v.putAll(b);
		return v;
	}
}
