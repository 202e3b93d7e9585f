/*
 * Converts objects to and from JSON with one shared Gson instance; json2object takes a TypeToken
 * so that generic types such as lists keep their element type, and the caller casts the result.
 */
package com.prirarix.spl.youxin.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtil {

	private static Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public static Object json2object(String json, TypeToken<?> token) {
		return gson.fromJson(json, token.getType());
	}
}
