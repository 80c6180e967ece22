package com.zalvolin.project.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalvolin.project.base.entity.UserEntity;

/**
 * The logged-in user, shared by every screen. A null user means nobody is logged in. The user is
 * kept as JSON in SharedPreferences so it survives a restart of the app.
 */
public class MySelfInfo {
	private static final String PREFS = "my_self_info";
	private static final String KEY_USER = "user";

	private static final MySelfInfo instance = new MySelfInfo();
	private UserEntity user;

	private MySelfInfo() {
	}

	public static MySelfInfo getInstance() {
		return instance;
	}

	/** The live object: changes to its fields are seen by every screen. */
	public UserEntity getUser() {
		return user;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

	/**
	 * Loads the stored user when none is in memory. A user already in memory wins, because it may
	 * hold changes not written yet.
	 */
	public UserEntity getCache(Context context) {
		if (user == null) {
			String json = prefs(context).getString(KEY_USER, null);
			if (json != null && json.length() > 0) {
				try {
					user = JSON.parseObject(json, UserEntity.class);
				} catch (Exception e) {
					user = null;
				}
			}
		}
		return user;
	}

	/** Stores the current user; with no user the stored one is removed. */
	public void writeToCache(Context context) {
		if (user == null) {
			clearCache(context);
		} else {
			prefs(context).edit().putString(KEY_USER, JSON.toJSONString(user)).commit();
		}
	}

	public void clearCache(Context context) {
		prefs(context).edit().remove(KEY_USER).commit();
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
