/* Stand-in for xUtils 2 (com.lidroid.xutils) annotation @NoAutoIncrement, part of the DbUtils replacement: the key field id is set by the caller, not generated. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoAutoIncrement {
}
