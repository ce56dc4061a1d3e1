package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.support.database.DatabaseManager;
import com.lidroid.xutils.DbUtils;

/**
 * Base of the *DbTask helpers: the shared handle of the app database (DbHelper.AppDbName), opened
 * through DatabaseManager when the first task class is used.
 */
public class BaseDbTask {

    /**
     * Assigned once when the class is initialised; every subclass shares this one handle.
     */
    protected static DbUtils dbUtils = DatabaseManager.getInstance(App.getContext()).dbUtils;
}
