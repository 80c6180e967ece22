// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Home, version and static-data endpoints, and the server's simple web pages. */
public class IndexApi {

	/** isNew "y" unless the data holds a newer android version than version_code. */
	public JSONObject getNewVersion(JSONObject p) {
		JSONObject newest = null;
		for (JSONObject v : Store.versions()) {
			if (newest == null || v.getIntValue("version_code") > newest.getIntValue("version_code")) {
				newest = v;
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("isNew", newest == null || newest.getIntValue("version_code") <= Store.intOf(p.getString("version_code"), 0) ? "y" : "n");
		if (newest != null) {
			d.put("version", newest.getString("version"));
			d.put("app_desc", newest.getString("app_desc"));
			d.put("download_href", newest.getString("download_href"));
			d.put("desc", newest.getString("app_desc"));
			d.put("href", newest.getString("download_href"));
		}
		return d;
	}

	public JSONObject getIndexData(JSONObject p) {
		List<JSONObject> latest = new ArrayList<JSONObject>();
		List<JSONObject> radio = new ArrayList<JSONObject>();
		for (JSONObject f : Store.announcedFights()) {
			if (latest.size() < 10) {
				latest.add(Store.view(f));
			}
			if (radio.size() < 10 && Store.REVEALED.equals(f.getString("status"))) {
				radio.add(Store.view(f));
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("advertisementList", Store.adverts());
		d.put("willKnowFightList", latest);
		d.put("goodsTypeList", Store.goodsTypes());
		d.put("radiolist", radio);
		return d;
	}

	/** Running rounds sorted by order_by_name (now_people, create_time, progress, need_people) and order_by_rule. */
	public JSONObject getIndexGoodsList(JSONObject p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : Store.runningFights()) {
			list.add(Store.view(f));
		}
		String by = p.getString("order_by_name");
		final String key = "create_time".equals(by) || "progress".equals(by) || "need_people".equals(by) ? by : "now_people";
		Comparator<JSONObject> c = "create_time".equals(key) ? Comparator.comparing((JSONObject v) -> v.getString(key))
				: Comparator.comparingInt((JSONObject v) -> v.getIntValue(key));
		if (!"asc".equals(p.getString("order_by_rule"))) {
			c = c.reversed();
		}
		list.sort(c.thenComparingInt(v -> v.getIntValue("id")));
		JSONObject d = new JSONObject();
		d.put("goodsList", Store.page(list, p));
		return d;
	}

	public JSONObject getStaticData(JSONObject p) {
		JSONObject d = new JSONObject(true);
		d.putAll(Store.staticData());
		d.put("domain", StubServer.BASE_URL);
		return d;
	}

	/** 图文详情 of a good (good_href). */
	public String page_goods(Map<String, String> q) {
		JSONObject g = Store.good(q.get("id"));
		return g == null ? html("商品不存在", "") : html(g.getString("good_name"), "<img src=\"" + g.getString("good_header") + "\"/>");
	}

	/** An article (NewsEntity.url, adverts). */
	public String page_article(Map<String, String> q) {
		for (JSONObject a : Store.articles()) {
			if (a.getString("id").equals(q.get("id"))) {
				return html(a.getString("title"), "<p>" + a.getString("content") + "</p>");
			}
		}
		return html("文章不存在", "");
	}

	/** The shared page of a round (domain + Config.URL_SHOP_DETAIL + fight id). */
	public String page_shopDetail(Map<String, String> q) {
		JSONObject f = Store.fight(q.get("fight_id"));
		if (f == null) {
			return html("商品不存在", "");
		}
		JSONObject v = Store.view(f);
		return html("[第" + v.getString("good_period") + "期]" + v.getString("good_name"), "<img src=\"" + v.getString("good_header")
				+ "\"/><p>" + v.getString("status") + " " + v.getString("now_people") + "/" + v.getString("need_people") + "人次</p>");
	}

	public String page_download(Map<String, String> q) {
		return html("下载", "<p>已是最新版本</p>");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}
}
