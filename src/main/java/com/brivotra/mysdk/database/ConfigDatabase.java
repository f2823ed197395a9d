/*
 * Holds the file name and schema version that DatabaseHelper passes to SQLiteOpenHelper; both are
 * fixed at construction.
 */
package com.brivotra.mysdk.database;

/**
 * Name and version of a database file.
 */
public class ConfigDatabase {
    private String mName;
    private int mVersion;

    public ConfigDatabase(String name, int version) {
        mName = name;
        mVersion = version;
    }

    public String getName() {
        return mName;
    }

    public int getVersion() {
        return mVersion;
    }
}
