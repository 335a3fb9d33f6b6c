// Small working replacement of LiteOrm (not served by any reachable registry): how a primary key gets
// its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
	/** The database numbers the rows; the number is set back on the saved object. */
	AUTO_INCREMENT
}
