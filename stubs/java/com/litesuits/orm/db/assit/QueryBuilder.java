// Small working replacement of LiteOrm (not served by any reachable registry): the class to query and
// an optional WHERE clause with bound arguments.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {

	private final Class<T> claz;
	private String where;
	private String[] whereArgs;

	public QueryBuilder(Class<T> claz) {
		this.claz = claz;
	}

	/** where: SQL with ? marks, column names = field names; args are bound, never joined in. */
	public QueryBuilder<T> where(String where, Object... args) {
		this.where = where;
		this.whereArgs = WhereBuilder.toStrings(args);
		return this;
	}

	public Class<T> getQueryClass() {
		return claz;
	}

	public String getWhere() {
		return where;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}
}
