// Small working replacement of LiteOrm (not served by any reachable registry): marks the primary key
// field and how its value is assigned.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.litesuits.orm.db.enums.AssignType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
	/**
	 * Ignored here: the database numbers every key, whatever AssignType is given.
	 */
	AssignType value();
}
