/*
 * Keeps one process-wide DbUtils handle for the database file named in DbHelper.AppDbName, created
 * lazily by getInstance.
 */
package com.lanredor.academy.fork.support.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DatabaseManager {

    private static DatabaseManager singleton = null;

    public DbUtils dbUtils = null;

    private DatabaseManager() {
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context is read
     * only on that first call.
     */
    public synchronized static DatabaseManager getInstance(Context context) {
        if (singleton == null) {
            singleton = new DatabaseManager();
            singleton.dbUtils = DbUtil.getDB(context, DbHelper.AppDbName);
        }
        return singleton;
    }

    public static void close() {
        if (singleton != null) {
            singleton.dbUtils.close();
        }
    }

    /**
     * Never creates the instance, so getInstance must have run first.
     */
    public static DbUtils getDbUtils() {
        return singleton.dbUtils;
    }

}
