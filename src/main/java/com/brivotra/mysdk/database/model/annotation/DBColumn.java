/*
 * Marks a field as a table column and describes it: its name, its SQL type (TEXT unless set), key
 * flags and foreign key target, with update and delete cascades on by default. Runtime retention
 * lets code read it by reflection.
 */
package com.brivotra.mysdk.database.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {
    public String name();

    public String type() default "TEXT";

    public boolean isPrimaryKey() default false;

    public boolean isAutoincrement() default false;

    public boolean isForeignKey() default false;

    public String foreignTable() default "";

    public String foreignColumn() default "";

    /**
     * on_update cascade
     */
    public boolean onUpdateCascade() default true;

    /**
     * on_delete cascade
     */
    public boolean onDeleteCascade() default true;
}
