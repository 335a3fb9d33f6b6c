// Small working replacement of LiteOrm (not served by any reachable registry): writes the ORM's
// messages to the Android log.
package com.litesuits.orm.log;

import android.util.Log;

public class OrmLog {

	/** tag is a String or an object whose class name is used. */
	public static void i(Object tag, String msg) {
		Log.i(tag instanceof String ? (String) tag : tag.getClass().getName(), msg);
	}
}
