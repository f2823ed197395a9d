/*
 * Maps an annotated model class to one SQLite table through reflection, where each field carrying
 * DBColumn becomes a column named and typed by the annotation. createTable builds the schema from
 * those fields. insert and delete write through the connection's database, and getAll reads every
 * row back into new instances. The model class must carry DBTable, have a no-argument constructor,
 * and declare its column fields as int, long, float or String.
 */
package com.brivotra.mysdk.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.database.model.annotation.DBColumn;
import com.brivotra.mysdk.database.model.annotation.DBTable;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Table and columns come from the model's DBTable and DBColumn annotations; mDB is the open
 * database of the connection.
 */
public class BaseDao<T> {
    protected Class<T> mClass;
    protected SQLiteDatabase mDB;
    protected String mTableName;

    public BaseDao(Class<T> tClass, DatabaseConnection dbConnection, Context context) {
        mClass = tClass;
        mDB = dbConnection.getDatabase();
        // This throws a NullPointerException when the class has no DBTable annotation, so a DAO
        // can only be built for annotated models.
        mTableName = tClass.getAnnotation(DBTable.class).name();
    }

    public void createTable(SQLiteDatabase db) {
        // Names are quoted so that column names which are SQL keywords still parse. For VideoModel
        // the columns read like "_id" INTEGER PRIMARY KEY AUTOINCREMENT or "file_size" INTEGER.
        // Their order follows getDeclaredFields, which Java does not promise to be declaration
        // order.
        StringBuilder sql = new StringBuilder("CREATE TABLE \"" + mTableName + "\" (");
        String separator = "";
        for (Field field : mClass.getDeclaredFields()) {
            DBColumn column = field.getAnnotation(DBColumn.class);
            if (column != null) {
                sql.append(separator).append('"').append(column.name()).append("\" ").append(column.type());
                if (column.isPrimaryKey()) {
                    sql.append(" PRIMARY KEY");
                }
                if (column.isAutoincrement()) {
                    sql.append(" AUTOINCREMENT");
                }
                // The separator is set only after the first column is written, so the list never
                // starts with a comma.
                separator = ", ";
            }
        }
        db.execSQL(sql.append(")").toString());
    }

    /**
     * Returns the new row id, or -1 on failure. An autoincrement key is left to the database.
     */
    public long insert(T item) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : mClass.getDeclaredFields()) {
                DBColumn column = field.getAnnotation(DBColumn.class);
                if (column != null && !column.isAutoincrement()) {
                    field.setAccessible(true);
                    Object value = field.get(item);
                    // Every value is stored as text. SQLite column affinity turns numeric text
                    // back into numbers in INTEGER and REAL columns, so a long 1024 goes in as
                    // "1024" and is kept as 1024.
                    values.put(column.name(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            return -1;
        }
        return mDB.insert(mTableName, null, values);
    }

    public int delete(T item) {
        try {
            for (Field field : mClass.getDeclaredFields()) {
                DBColumn column = field.getAnnotation(DBColumn.class);
                if (column != null && column.isPrimaryKey()) {
                    field.setAccessible(true);
                    // Only the first primary-key field found is used; an int id of 7 becomes the
                    // string "7" for the query.
                    return delete(String.valueOf(field.get(item)));
                }
            }
        } catch (IllegalAccessException e) {
            return 0;
        }
        return 0;
    }

    public int delete(String id) {
        for (Field field : mClass.getDeclaredFields()) {
            DBColumn column = field.getAnnotation(DBColumn.class);
            if (column != null && column.isPrimaryKey()) {
                // Returns the number of rows removed, or 0 when the model has no primary-key
                // column.
                return mDB.delete(mTableName, "\"" + column.name() + "\" = ?", new String[]{id});
            }
        }
        return 0;
    }

    public ArrayList<T> getAll() {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = mDB.query(mTableName, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Fails for a class without an accessible no-argument constructor; the exception
                // ends the loop.
                T item = mClass.newInstance();
                for (Field field : mClass.getDeclaredFields()) {
                    DBColumn column = field.getAnnotation(DBColumn.class);
                    if (column != null) {
                        field.setAccessible(true);
                        int index = cursor.getColumnIndexOrThrow(column.name());
                        Class<?> type = field.getType();
                        if (type == int.class) {
                            field.setInt(item, cursor.getInt(index));
                        } else if (type == long.class) {
                            field.setLong(item, cursor.getLong(index));
                        } else if (type == float.class) {
                            field.setFloat(item, cursor.getFloat(index));
                        } else {
                            // Any field type other than int, long or float must accept a String,
                            // or set throws.
                            field.set(item, cursor.getString(index));
                        }
                    }
                }
                list.add(item);
            }
        } catch (Exception e) {
            // On any failure the rows read so far are still returned, so a short list can mean an
            // error.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }
}
