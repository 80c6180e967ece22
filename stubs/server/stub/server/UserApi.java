// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The server's answers for the user's profile, addresses, level and messages. */
public class UserApi {

	/** The fields updateUser may change. */
	private static final List<String> EDITABLE = Arrays.asList("nick_name", "user_tel", "payment_id", "payment_name",
			"virtual_address_tel", "virtual_address_qq", "user_header");
	/** levels (level_name, score it starts at) and provinces (id, name, cities), from "/user.json". */
	private static final JSONObject TABLES = Store.json("user.json");
	/** Addresses: id, user_id, user_name, user_tel, province_id, city_id, province_name, city_name, detail_address, is_default. */
	private static final List<JSONObject> addresses = new ArrayList<JSONObject>();
	/** Messages: id, user_id, content, create_time, is_read ("y"/"n"), oldest first. */
	private static final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** The Store data the messages were written against. */
	private static Object messagesData;

	public UserApi() {
		Store.onReset(new Runnable() {
			public void run() {
				addresses.clear();
			}
		});
	}

	/** The user itself (UserEntity); user_is_sign tells whether the user signed in today. */
	public JSONObject getUserData(JSONObject p) {
		JSONObject u = level(me(p));
		u.put("user_is_sign", GoodsApi.signedToday(u.getString("id")) ? "y" : "n");
		return u;
	}

	/** The user named by user_id; refuses an unknown one. */
	static JSONObject me(JSONObject p) {
		JSONObject u = Store.user(p.getString("user_id"));
		if (u == null) {
			throw new Refused("用户不存在");
		}
		return u;
	}

	/** Sets level_name from user_score_all: the highest level whose score it reaches. */
	private static JSONObject level(JSONObject u) {
		for (Object o : TABLES.getJSONArray("levels")) {
			if (Store.intOf(u.getString("user_score_all"), 0) >= ((JSONObject) o).getIntValue("score")) {
				u.put("level_name", ((JSONObject) o).getString("level_name"));
			}
		}
		return u;
	}

	/**
	 * Changes the user's own editable fields: fieldName and fieldNameValue comma-separated,
	 * updateFieldNameNum of them; all or none. A new user_tel takes the type-3 code sent to it,
	 * given as the field auth_code, which is not kept.
	 */
	public JSONObject updateUser(JSONObject p) {
		JSONObject u = me(p);
		String[] names = String.valueOf(p.getString("fieldName")).split(",", -1);
		String[] values = String.valueOf(p.getString("fieldNameValue")).split(",", -1);
		if (names.length != values.length || names.length != Store.intOf(p.getString("updateFieldNameNum"), -1)) {
			throw new Refused("资料不能含有逗号");
		}
		List<String> fields = Arrays.asList(names);
		for (int i = 0; i < names.length; i++) {
			JSONObject holder = names[i].equals("user_tel") ? Store.userByLogin(values[i]) : null;
			if (names[i].equals("auth_code")) {
				continue;
			} else if (!EDITABLE.contains(names[i])) {
				throw new Refused("该资料不能修改");
			} else if (values[i].trim().isEmpty()) {
				throw new Refused("资料不能为空");
			} else if (names[i].equals("user_tel") && !values[i].matches("1\\d{10}")) {
				throw new Refused("手机号码格式错误");
			} else if (holder != null && holder != u) {
				throw new Refused("该手机号已被使用");
			}
		}
		if (fields.contains("user_tel")) {
			AccountApi.useCode(values[fields.indexOf("user_tel")], "3", fields.contains("auth_code") ? values[fields.indexOf("auth_code")] : null);
		}
		for (int i = 0; i < names.length; i++) {
			if (!names[i].equals("auth_code")) {
				u.put(names[i], values[i].trim());
			}
		}
		StubServer.desc("修改成功");
		return null;
	}

	/** level_name, user_score_all and levelList (level_name, score). */
	public JSONObject getUserLevelInfoData(JSONObject p) {
		JSONObject u = level(me(p));
		JSONObject data = new JSONObject(true);
		data.put("level_name", u.getString("level_name"));
		data.put("user_score_all", u.getString("user_score_all"));
		data.put("levelList", TABLES.getJSONArray("levels"));
		return data;
	}

	// ---- messages

	/** Writes a message to a user (on a win, a recharge…); unread until the user lists it. */
	public static void message(String userId, String text) {
		synchronized (Store.class) {
			JSONObject m = new JSONObject(true);
			m.put("id", Store.newId());
			m.put("user_id", userId);
			m.put("content", text);
			m.put("create_time", Store.time());
			m.put("is_read", "n");
			messages().add(m);
		}
	}

	/** All messages; a reload of the Store empties them, also when the reload itself writes some (a seeded win). */
	private static List<JSONObject> messages() {
		if (messagesData != Store.data()) {
			messages.clear();
			messagesData = Store.data();
		}
		return messages;
	}

	/** The messages of a user, newest first. */
	private static List<JSONObject> messagesOf(JSONObject user) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : messages()) {
			if (m.getString("user_id").equals(user.getString("id"))) {
				list.add(0, m);
			}
		}
		return list;
	}

	/** noReadMessageNum: the user's unread messages. */
	public JSONObject noReadMsg(JSONObject p) {
		int n = 0;
		for (JSONObject m : messagesOf(me(p))) {
			n += "n".equals(m.getString("is_read")) ? 1 : 0;
		}
		JSONObject data = new JSONObject();
		data.put("noReadMessageNum", String.valueOf(n));
		return data;
	}

	/** messageList: a page of the user's messages as they were; that page is then read. */
	public JSONObject getMessageInfoList(JSONObject p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : Store.page(messagesOf(me(p)), p)) {
			list.add((JSONObject) m.clone());
			m.put("is_read", "y");
		}
		JSONObject data = new JSONObject();
		data.put("messageList", list);
		return data;
	}

	// ---- addresses

	/** addressList: the user's addresses. */
	public JSONObject getUserAddressListData(JSONObject p) {
		JSONObject u = me(p);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : addresses) {
			if (a.getString("user_id").equals(u.getString("id"))) {
				list.add(a);
			}
		}
		JSONObject data = new JSONObject();
		data.put("addressList", list);
		return data;
	}

	/** Adds (id empty) or changes one of the user's addresses; is_default "y" makes it the only default. */
	public JSONObject saveAddress(JSONObject p) {
		JSONObject u = me(p);
		String id = p.getString("id");
		JSONObject a = id == null || id.isEmpty() ? null : address(id, u);
		JSONObject province = find(TABLES.getJSONArray("provinces"), p.getString("province_id"));
		JSONObject city = province == null ? null : find(province.getJSONArray("cities"), p.getString("city_id"));
		if (blank(p.getString("user_name")) || blank(p.getString("detail_address"))) {
			throw new Refused("请填写收货人和详细地址");
		} else if (p.getString("user_tel") == null || !p.getString("user_tel").matches("1\\d{10}")) {
			throw new Refused("手机号码格式错误");
		} else if (city == null) {
			throw new Refused("请选择省份和城市");
		}
		if (a == null) {
			a = new JSONObject(true);
			a.put("id", Store.newId());
			a.put("user_id", u.getString("id"));
			a.put("is_default", "n");
			addresses.add(a);
		}
		for (String k : new String[] {"user_name", "user_tel", "province_id", "city_id", "detail_address"}) {
			a.put(k, p.getString(k).trim());
		}
		a.put("province_name", province.getString("name"));
		a.put("city_name", city.getString("name"));
		if ("y".equals(p.getString("is_default"))) {
			makeDefault(a);
		}
		StubServer.desc("保存成功");
		return a;
	}

	/** Makes one of the user's addresses the default. */
	public JSONObject changeDefaultAddress(JSONObject p) {
		makeDefault(address(p.getString("id"), me(p)));
		return null;
	}

	/** Deletes an address (the request names only its id). */
	public JSONObject delAddress(JSONObject p) {
		addresses.remove(address(p.getString("id"), null));
		StubServer.desc("删除成功");
		return null;
	}

	/** cityList (id, name): the cities of provinceId; provinceId "0" lists the provinces. */
	public JSONObject getCityByProvince(JSONObject p) {
		String id = p.getString("provinceId");
		JSONObject province = find(TABLES.getJSONArray("provinces"), id);
		if (province == null && !"0".equals(id)) {
			throw new Refused("省份不存在");
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : province == null ? TABLES.getJSONArray("provinces") : province.getJSONArray("cities")) {
			JSONObject row = new JSONObject(true);
			row.put("id", ((JSONObject) o).getString("id"));
			row.put("name", ((JSONObject) o).getString("name"));
			list.add(row);
		}
		JSONObject data = new JSONObject();
		data.put("cityList", list);
		return data;
	}

	/** The address with this id (of this user, unless null); refuses a missing one. */
	private static JSONObject address(String id, JSONObject user) {
		for (JSONObject a : addresses) {
			if (a.getString("id").equals(id) && (user == null || a.getString("user_id").equals(user.getString("id")))) {
				return a;
			}
		}
		throw new Refused("地址不存在");
	}

	private static void makeDefault(JSONObject address) {
		for (JSONObject a : addresses) {
			if (a.getString("user_id").equals(address.getString("user_id"))) {
				a.put("is_default", a == address ? "y" : "n");
			}
		}
	}

	private static JSONObject find(JSONArray rows, String id) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.getJSONObject(i).getString("id").equals(id)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
