// Small working replacement of LiteOrm (not served by any reachable registry): the class whose rows
// are deleted and the WHERE clause with bound arguments.
package com.litesuits.orm.db.assit;

public class WhereBuilder {

	private final Class<?> claz;
	private String where;
	private String[] whereArgs;

	public WhereBuilder(Class<?> claz) {
		this.claz = claz;
	}

	/** where: SQL with ? marks, column names = field names; args are bound, never joined in. */
	public WhereBuilder where(String where, Object... args) {
		this.where = where;
		this.whereArgs = toStrings(args);
		return this;
	}

	public Class<?> getTableClass() {
		return claz;
	}

	public String getWhere() {
		return where;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}

	static String[] toStrings(Object[] args) {
		if (args == null)
			return null;
		String[] s = new String[args.length];
		for (int i = 0; i < args.length; i++)
			s[i] = String.valueOf(args[i]);
		return s;
	}
}
