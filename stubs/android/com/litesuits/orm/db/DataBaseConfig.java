package com.litesuits.orm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Replacement for LiteOrm's DataBaseConfig: the database file name and version, and what to run
 * when the version goes up.
 */
public class DataBaseConfig {

    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public Context context;
    public String dbName;
    public int dbVersion = 1;
    public boolean debugged;
    public OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName) {
        this.context = context.getApplicationContext();
        this.dbName = dbName;
    }
}
