/*
 * Converts JSON text to objects with one shared Gson instance. A single object is converted
 * directly; an array is split with org.json and each element is converted on its own.
 */
package com.manager.etrans.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GsonUtil {

	private static Gson gson = new Gson();

	// json->javabean
	public static <T> T toBean(String object, Class<T> bean) {
		return gson.fromJson(object, bean);
	}

	// json->Array
	public static <T> List<T> toList(String object, Class<T> bean) {

		List<T> list = new ArrayList<T>();
		JSONArray jsonArray;
		try {
			// Elements are added one at a time, so a JSONException returns the items converted
			// before it, or an empty list if the text is not an array.
			jsonArray = new JSONArray(object.toString());

			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(GsonUtil.toBean(jsonArray.get(i).toString(), bean));
			}

			return list;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
