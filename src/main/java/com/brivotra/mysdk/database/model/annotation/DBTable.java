/*
 * Names the database table for a class; it is kept at runtime so reflection can read it.
 */
package com.brivotra.mysdk.database.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DBTable {
    public String name();
}
