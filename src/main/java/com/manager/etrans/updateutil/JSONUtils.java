/*
 * Turns any object into a JSON string using one shared default Gson instance.
 */
package com.manager.etrans.updateutil;

import com.google.gson.Gson;

public class JSONUtils {

	private static Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
