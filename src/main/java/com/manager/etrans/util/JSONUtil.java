/*
 * Converts objects to and from JSON with Gson. The simple methods share one default instance,
 * while the long toJson builds a newly configured Gson on each call.
 */
package com.manager.etrans.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Gson封装
 */
public class JSONUtil {

	private static Gson gson = new Gson();

	public static String toJson(Object target, Type targetType, boolean isSerializeNulls, Double version,
			String datePattern, boolean excludesFieldsWithoutExpose) {
		GsonBuilder builder = new GsonBuilder();
		if (isSerializeNulls) {
			builder.serializeNulls();
		}
		if (version != null) {
			builder.setVersion(version.doubleValue());
		}
		if (datePattern != null) {
			builder.setDateFormat(datePattern);
		}
		if (excludesFieldsWithoutExpose) {
			builder.excludeFieldsWithoutExposeAnnotation();
		}
		Gson g = builder.create();
		// With no type given, Gson serialises by the object's runtime class; passing a type keeps
		// generic element types that would otherwise be lost.
		if (targetType == null) {
			return g.toJson(target);
		}
		return g.toJson(target, targetType);
	}

	public static String toJson(Object target) {
		return gson.toJson(target);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
