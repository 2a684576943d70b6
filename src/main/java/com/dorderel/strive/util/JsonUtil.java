package com.dorderel.strive.util;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson conversions for the values kept in SharedPreferences.
 */
public class JsonUtil {

	/**
	 * One Gson is shared, since a Gson instance can be used from several threads.
	 */
	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz) {
		// A null or empty json gives null.
		return GSON.fromJson(json, clazz);
	}

	/**
	 * The list argument only names T for the compiler; erasure leaves no element class at run
	 * time, so the elements come back as Gson's generic maps and lists.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> fromJsonList(String json, List<T> list) {
		return GSON.fromJson(json, List.class);
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
}
