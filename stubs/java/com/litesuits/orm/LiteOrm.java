// Small working replacement of LiteOrm (not served by any reachable registry): an ORM over
// android.database.sqlite. Each class is stored in the table its @Table names, one column per
// non-static, non-transient field (column name = field name); tables are created, and missing
// columns added, on first use; values are always bound as parameters.
package com.litesuits.orm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

public class LiteOrm {

	private final SQLiteDatabase db;
	private final Map<Class<?>, List<Field>> columns = new HashMap<Class<?>, List<Field>>();
	private final Set<Class<?>> checked = new HashSet<Class<?>>();

	private LiteOrm(Context context, String dbName) {
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public static LiteOrm newSingleInstance(Context context, String dbName) {
		return new LiteOrm(context, dbName);
	}

	/** Inserts, or replaces the row with the same key when the primary key is set (> 0). Returns the row id, -1 on failure. */
	public synchronized long save(Object entity) {
		String table = table(entity.getClass());
		Field pk = primaryKey(entity.getClass());
		ContentValues values = values(entity);
		if (pk != null && key(entity, pk) > 0)
			return db.replace(table, null, values);
		if (pk != null)
			values.remove(pk.getName());
		long id = db.insert(table, null, values);
		if (pk != null && id > 0)
			set(pk, entity, number(pk.getType(), id));
		return id;
	}

	/** Saves each object in one transaction; returns how many were saved. */
	public synchronized int save(Collection<?> entities) {
		int n = 0;
		db.beginTransaction();
		try {
			for (Object o : entities)
				if (save(o) > 0)
					n++;
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return n;
	}

	/** Updates the row with the object's primary key; an object without a key value is inserted. */
	public synchronized int update(Object entity) {
		Field pk = primaryKey(entity.getClass());
		if (pk == null || key(entity, pk) <= 0)
			return save(entity) > 0 ? 1 : 0;
		String table = table(entity.getClass());
		ContentValues values = values(entity);
		values.remove(pk.getName());
		return db.update(table, values, pk.getName() + "=?", new String[] { String.valueOf(key(entity, pk)) });
	}

	public synchronized int update(Collection<?> entities) {
		int n = 0;
		db.beginTransaction();
		try {
			for (Object o : entities)
				n += update(o);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return n;
	}

	public synchronized <T> ArrayList<T> query(Class<T> claz) {
		return query(new QueryBuilder<T>(claz));
	}

	public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
		Class<T> claz = qb.getQueryClass();
		ArrayList<T> list = new ArrayList<T>();
		Cursor c = db.query(table(claz), null, qb.getWhere(), qb.getWhereArgs(), null, null, null);
		try {
			Constructor<T> ctor = claz.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T o = ctor.newInstance();
				for (Field f : columns(claz)) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i))
						set(f, o, read(c, i, f.getType()));
				}
				list.add(o);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public synchronized long queryCount(Class<?> claz) {
		return DatabaseUtils.queryNumEntries(db, table(claz));
	}

	public synchronized int delete(WhereBuilder wb) {
		return db.delete(table(wb.getTableClass()), wb.getWhere(), wb.getWhereArgs());
	}

	public synchronized int deleteAll(Class<?> claz) {
		return db.delete(table(claz), "1", null);
	}

	/** The table name; on the first use of the class the table is created and missing columns are added. */
	private String table(Class<?> claz) {
		Table t = claz.getAnnotation(Table.class);
		String name = t != null ? t.value() : claz.getName().replace('.', '_');
		if (checked.add(claz)) {
			Field pk = primaryKey(claz);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			String sep = "";
			for (Field f : columns(claz)) {
				sql.append(sep).append(f.getName()).append(' ').append(f == pk ? "INTEGER PRIMARY KEY AUTOINCREMENT" : type(f.getType()));
				if (f != pk && f.isAnnotationPresent(NotNull.class))
					sql.append(" NOT NULL");
				sep = ", ";
			}
			db.execSQL(sql.append(')').toString());
			Set<String> have = new HashSet<String>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null);
			while (c.moveToNext())
				have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
			c.close();
			// A column added later cannot be NOT NULL without a default, so it is added without it.
			for (Field f : columns(claz))
				if (!have.contains(f.getName().toLowerCase()))
					db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + f.getName() + " " + type(f.getType()));
		}
		return name;
	}

	/** Fields stored as columns: non-static, non-transient, of a supported type, in the class and its superclasses. */
	private List<Field> columns(Class<?> claz) {
		List<Field> list = columns.get(claz);
		if (list == null) {
			list = new ArrayList<Field>();
			Set<String> names = new HashSet<String>();
			for (Class<?> k = claz; k != null && k != Object.class; k = k.getSuperclass())
				for (Field f : k.getDeclaredFields()) {
					int m = f.getModifiers();
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || type(f.getType()) == null
							|| !names.add(f.getName().toLowerCase()))
						continue;
					f.setAccessible(true);
					list.add(f);
				}
			columns.put(claz, list);
		}
		return list;
	}

	private Field primaryKey(Class<?> claz) {
		for (Field f : columns(claz))
			if (f.isAnnotationPresent(PrimaryKey.class))
				return f;
		return null;
	}

	/**
	 * Only these types become columns; a field of any other type is skipped, so it is neither
	 * saved nor read back, whereas LiteOrm also stores types such as Date, byte[] and Serializable
	 * objects.
	 */
	private static String type(Class<?> t) {
		if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
				|| t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class)
			return "INTEGER";
		if (t == float.class || t == double.class || t == Float.class || t == Double.class)
			return "REAL";
		if (t == String.class)
			return "TEXT";
		return null;
	}

	private ContentValues values(Object entity) {
		ContentValues cv = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			Object v = get(f, entity);
			String n = f.getName();
			if (v == null)
				cv.putNull(n);
			else if (v instanceof Boolean)
				cv.put(n, (Boolean) v ? 1 : 0);
			else if (v instanceof Float || v instanceof Double)
				cv.put(n, ((Number) v).doubleValue());
			else if (v instanceof Number)
				cv.put(n, ((Number) v).longValue());
			else
				cv.put(n, (String) v);
		}
		return cv;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class)
			return c.getInt(i);
		if (t == long.class || t == Long.class)
			return c.getLong(i);
		if (t == short.class || t == Short.class)
			return c.getShort(i);
		if (t == byte.class || t == Byte.class)
			return (byte) c.getInt(i);
		if (t == boolean.class || t == Boolean.class)
			return c.getInt(i) != 0;
		if (t == float.class || t == Float.class)
			return c.getFloat(i);
		if (t == double.class || t == Double.class)
			return c.getDouble(i);
		return c.getString(i);
	}

	private static Object number(Class<?> t, long v) {
		if (t == int.class || t == Integer.class)
			return (int) v;
		if (t == short.class || t == Short.class)
			return (short) v;
		if (t == byte.class || t == Byte.class)
			return (byte) v;
		return v;
	}

	private static long key(Object entity, Field pk) {
		Object v = get(pk, entity);
		return v instanceof Number ? ((Number) v).longValue() : 0;
	}

	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field f, Object o, Object v) {
		try {
			f.set(o, v);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
