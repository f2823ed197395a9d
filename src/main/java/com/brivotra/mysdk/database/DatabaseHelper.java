package com.brivotra.mysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that the ConfigDatabase names; subclasses create and upgrade its tables.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    private ConfigDatabase mDBConfig;

    public DatabaseHelper(Context context, ConfigDatabase dbConfig) {
        // A null CursorFactory gives the default cursors. A version above the one on disk makes
        // SQLiteOpenHelper call onUpgrade when the database is next opened.
        super(context, dbConfig.getName(), null, dbConfig.getVersion());
        mDBConfig = dbConfig;
    }

    public ConfigDatabase getDBConfig() {
        return mDBConfig;
    }
}
