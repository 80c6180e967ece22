// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The server's answers for feedback, and the web pages of the settings, the FAQ and the adverts. */
public class SettingApi {

	/** Feedback kept: user_id, title, content, create_time. */
	public static final List<JSONObject> suggestions = new ArrayList<JSONObject>();

	public SettingApi() {
		Store.onReset(new Runnable() {
			public void run() {
				suggestions.clear();
			}
		});
	}

	/** Stores the user's feedback; refuses an empty one. */
	public JSONObject saveSuggest(JSONObject p) {
		String content = p.getString("content");
		if (content == null || content.trim().isEmpty()) {
			throw new Refused("意见内容不能为空");
		}
		JSONObject s = new JSONObject(true);
		s.put("user_id", UserApi.me(p).getString("id"));
		s.put("title", p.getString("title"));
		s.put("content", content);
		s.put("create_time", Store.time());
		suggestions.add(s);
		StubServer.desc("反馈成功");
		return new JSONObject();
	}

	public String page_about(Map<String, String> q) {
		return IndexApi.html("关于我们", "<p>一元夺宝：一元即可参与，每期满员后揭晓幸运号码。</p><p>客服电话："
				+ Store.staticData().getString("service_tel") + "</p>");
	}

	public String page_disclaimer(Map<String, String> q) {
		return IndexApi.html("免责声明", "<p>商品由平台提供，揭晓结果按公开规则计算；参与前请阅读规则。</p>");
	}

	public String page_question(Map<String, String> q) {
		return IndexApi.html("常见问题", "<p>问：幸运号码怎么算？</p><p>答：本期最后参与的记录时间之和除以总需人次取余数，再加10000001。</p>"
				+ "<p>问：余额不足怎么办？</p><p>答：在“我的”页面充值。</p>");
	}

	/** A banner advert's page: its link to recharge goes through the app's duobaoapi bridge. */
	public String page_advert(Map<String, String> q) {
		return IndexApi.html("充值送好礼", "<p>充值即可参与夺宝。</p>"
				+ "<a href=\"javascript:duobaoapi.gotochongzhiview()\">立即充值</a>");
	}
}
