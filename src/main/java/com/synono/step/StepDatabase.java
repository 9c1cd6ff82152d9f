/*
 * Creates and caches a LiteOrm instance for one database file, with debugging on and schema
 * version 1. Later calls to getDatabase return the cached instance.
 */
package com.synono.step;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;

public class StepDatabase {
    private static LiteOrm database;
    public static LiteOrm getDatabase(Context context){
        if (database==null){
            synchronized (LiteOrm.class){
                database=createDatabase(context);
            }
        }
        return database;
    }
    private static LiteOrm createDatabase(Context context){
        DataBaseConfig config=new DataBaseConfig(context,"MyPersonalDataBase.db");
        config.debugged=true;
        config.dbVersion=1;
        config.onUpdateListener=null;
        // createDatabase also stores the instance in the static field, so the assignment in
        // getDatabase writes the same object.
        database=LiteOrm.newSingleInstance(config);
        return database;
    }
}
