/*
 * Holds one SQLite database handle obtained from a DatabaseHelper, together with its config and
 * context. Call open before getDatabase, which returns null until then. close releases the handle
 * but leaves the field set.
 */
package com.brivotra.mysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseConnection {
    private final Context mContext;
    private SQLiteDatabase mDB;
    private DatabaseHelper mDBHelper;
    private ConfigDatabase mDBConfig;

    /**
     * Constructor
     *
     * @param c
     */
    public DatabaseConnection(Context c, DatabaseHelper dbHelper) {
        mContext = c;
        mDBHelper = dbHelper;
        mDBConfig = mDBHelper.getDBConfig();
    }

    public final ConfigDatabase getDBConfig() {
        return mDBConfig;
    }

    public final Context getContext() {
        return mContext;
    }

    public final SQLiteDatabase getDatabase() {
        return mDB;
    }

    /**
     * Open Database
     */
    public final void open() {
        if (mDBHelper != null) {
            // Each call replaces mDB with the helper's writable database.
            mDB = mDBHelper.getWritableDatabase();
        }
    }

    /**
     * Close Database
     */
    public final void close() {
        if (mDB != null) {
            mDB.close();
        }
    }

    /**
     * Check database existed or not
     *
     * @param context
     * @return true, false
     */
    public boolean checkDatabaseExisted(Context context) {
        // Checks only that the file for the helper's database name exists in the given context's
        // database directory; the database does not need to be open.
        File database = context.getDatabasePath(mDBHelper.getDatabaseName());
        if (!database.exists()) {
            return false;
        } else {
            return true;
        }
    }
}
