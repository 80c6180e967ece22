// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The server's answers for a round's detail, its joiners, past rounds and lucky numbers. */
public class RoundApi {

	/** DetailEntity: the round, one myFightList row per person-time of user_id, the first purchase. */
	public JSONObject getGoodsInfoData(JSONObject p) {
		JSONObject f = round(p.getString("goods_fight_id"));
		List<JSONObject> mine = new ArrayList<JSONObject>();
		List<JSONObject> first = new ArrayList<JSONObject>();
		List<JSONObject> recs = Store.purchasesOf(f.getString("id"));
		for (JSONObject r : recs) {
			for (int i = 0; r.getString("user_id").equals(p.getString("user_id")) && i < r.getIntValue("count_num"); i++) {
				mine.add(joiner(r, "1"));
			}
		}
		if (!recs.isEmpty()) {
			first.add(joiner(recs.get(recs.size() - 1), recs.get(recs.size() - 1).getString("count_num")));
		}
		JSONObject d = new JSONObject(true);
		d.put("version", "normal");
		d.put("goodsFightMap", Store.view(f));
		d.put("myFightList", mine);
		d.put("firstFightList", first);
		return d;
	}

	/** A round's purchases (JoinerEntity: fight_num = person-times), newest first. */
	public JSONObject getFightRecordList(JSONObject p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : Store.purchasesOf(round(p.getString("goods_fight_id")).getString("id"))) {
			list.add(joiner(r, r.getString("count_num")));
		}
		JSONObject d = new JSONObject();
		d.put("fightRecordList", Store.page(list, p));
		return d;
	}

	/** A good's rounds that are counting down or revealed, newest period first. */
	public JSONObject getHistoryGoodsFightList(JSONObject p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : Store.fightsOf(p.getString("good_id"))) {
			if (!Store.RUNNING.equals(f.getString("status"))) {
				list.add(Store.view(f));
			}
		}
		JSONObject d = new JSONObject();
		d.put("goodsFightList", Store.page(list, p));
		return d;
	}

	public JSONObject getGoodsFightIdByPeriod(JSONObject p) {
		for (JSONObject f : Store.fightsOf(p.getString("good_id"))) {
			if (f.getString("good_period").equals(String.valueOf(Store.intOf(p.getString("good_period"), -1)))) {
				JSONObject d = new JSONObject();
				d.put("goods_fight_id", f.getString("id"));
				return d;
			}
		}
		throw new Refused("该期不存在");
	}

	/** The lucky numbers user_id holds in the round. */
	public JSONObject getMoreFightNum(JSONObject p) {
		JSONObject d = new JSONObject();
		d.put("fightNumList", Store.luckyNumbers(round(p.getString("goods_fight_id")).getString("id"), p.getString("user_id")));
		return d;
	}

	/** 计算详情: the times summed for the lucky number, as Store's reveal draws it. */
	public String page_calcul(Map<String, String> q) {
		JSONObject f = Store.fight(q.get("fight_id"));
		if (f == null) {
			return "<html><body>商品不存在</body></html>";
		}
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>计算详情</title></head><body>"
				+ "<p>幸运号码 = 本期最后50条参与记录的时间值之和 % 总需人次 + " + Store.FIRST_NUM + "</p><table>");
		List<JSONObject> recs = Store.purchasesOf(f.getString("id"));
		long sum = 0;
		for (int i = 0; i < recs.size() && i < 50; i++) {
			JSONObject r = recs.get(i);
			sum += r.getLongValue("time_ms");
			b.append("<tr><td>").append(r.getString("fight_time")).append("</td><td>").append(r.getString("time_ms"))
					.append("</td><td>").append(r.getString("nick_name")).append("</td></tr>");
		}
		b.append("</table><p>");
		if (Store.REVEALED.equals(f.getString("status"))) {
			b.append(sum).append(" % ").append(f.getString("need_people")).append(" + ").append(Store.FIRST_NUM).append(" = ")
					.append(f.getString("win_num"));
		} else {
			b.append("等待揭晓");
		}
		return b.append("</p></body></html>").toString();
	}

	private static JSONObject round(String id) {
		JSONObject f = Store.fight(id);
		if (f == null) {
			throw new Refused("该商品不存在");
		}
		return f;
	}

	private static JSONObject joiner(JSONObject r, String times) {
		JSONObject j = new JSONObject(true);
		for (String k : new String[] {"user_id", "nick_name", "user_header", "user_ip_address", "fight_time"}) {
			j.put(k, r.getString(k));
		}
		j.put("fight_num", times);
		return j;
	}
}
