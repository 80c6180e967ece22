package com.zalvolin.android.tools;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON conversions (fastjson).
 */
public class JsonUtil {

	/** Request map to JSON text. */
	public static String toJsonNew(Object obj) {
		// Same conversion as toJson.
		return JSON.toJSONString(obj);
	}

	/** Object to JSON text. */
	public static String toJson(Object obj) {
		return JSON.toJSONString(obj);
	}

	/** JSON text to an object; null when the text cannot be parsed. */
	public static <T> T toObject(String json, Class<T> clazz) {
		try {
			// Any parse failure returns null instead of throwing.
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/** JSON array text to a list; empty for null, empty or unparsable text. */
	public static <T> List<T> jsonToArray(String json, Class<T[]> arrayClass) {
		List<T> list = new ArrayList<T>();
		// Null or "" returns the empty list without parsing.
		if (StringUtil.isEmpty(json)) {
			return list;
		}
		try {
			T[] array = JSON.parseObject(json, arrayClass);
			// A null result leaves the list empty.
			if (array != null) {
				list.addAll(Arrays.asList(array));
			}
		} catch (Exception e) {
			// an unreadable array counts as empty
		}
		// Always a new, modifiable list, never null.
		return list;
	}
}
