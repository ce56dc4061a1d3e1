package com.lanredor.academy.fork.support.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * Opens an app database (a file name of DbHelper) through xUtils.
 */
public class DbUtil {

    public static DbUtils getDB(Context context, String dbName) {
        // dbName becomes the database file name; an existing file is opened, otherwise one is
        // created.
        return DbUtils.create(context, dbName);
    }
}
