/*
 * Opens the app database and keeps the LiteOrm instance in a static field. createDb must run
 * before getQueryAll or update, because both use that field.
 */
package com.manager.etrans.util;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

import java.util.List;

/**
 * 数据库工具类，保存唯一的LiteOrm实例
 */
public class LiteOrmDBUtil {

	private static final String DB_NAME = "etrans.db";
	private static LiteOrm liteOrm;

	public static LiteOrm createDb(Context context) {
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		return liteOrm;
	}

	public static <T> List<T> getQueryAll(Class<T> cla) {
		return liteOrm.query(cla);
	}

	public static void update(Object obj) {
		liteOrm.update(obj);
	}
}
