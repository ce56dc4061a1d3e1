/*
 * Stores ActivityBean objects in the activity table as Gson JSON strings and reads them back.
 * addOrUpdateAllTable turns each bean into a new ActivityTable row, getAllTable loads the rows by
 * id in descending order, and getAllBean parses each row's JSON back into a bean. Every call goes
 * through dbUtils, inherited from BaseDbTask, and database exceptions are caught and dropped, so
 * callers never see them.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.timeline.ActivityBean;
import com.lanredor.academy.fork.support.database.table.ActivityTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class ActivityDbTask extends BaseDbTask {

    private static final String TAG = ActivityDbTask.class.getSimpleName();

    public static void addOrUpdateAllTable(List<ActivityBean> activityBeanList) {
        if (TextUtil.isValidate(activityBeanList)) {
            List<ActivityTable> activityTableList = new ArrayList<>();
            for (ActivityBean activityBean : activityBeanList) {
                // Each bean gets a fresh row with id left at 0; its whole state goes into value.
                ActivityTable activityTable = new ActivityTable();
                activityTable.value = new Gson().toJson(activityBean);
                activityTableList.add(activityTable);
            }
            try {
                // A failure is swallowed, so the caller cannot tell whether the batch was written.
                dbUtils.saveOrUpdateAll(activityTableList);
            } catch (Exception ignore) {
            }
        }
    }

    public static List<ActivityTable> getAllTable() {
        List<ActivityTable> result = null;
        try {
            // The false flag sorts by id descending; on an exception, result stays null.
            result = dbUtils.findAll(Selector.from(ActivityTable.class).orderBy("id", false));
        } catch (Exception ignore) {
        }
        return result;
    }

    public static List<ActivityBean> getAllBean() {
        List<ActivityTable> activityTableList = getAllTable();
        List<ActivityBean> activityBeanList = new ArrayList<>();
        if (TextUtil.isValidate(activityTableList)) {
            for (ActivityTable activityTable : activityTableList) {
                // The empty callback passed to parse does nothing, and a null result is skipped
                // below.
                ActivityBean activityBean = ActivityBean.parse(activityTable.value, () -> {
                });
                if (activityBean != null) {
                    activityBeanList.add(activityBean);
                }
            }
        }
        // Never null: with no rows or on error the list is simply empty.
        return activityBeanList;
    }

    public static void deleteAllTable() {
        try {
            // Failures are ignored, so the table may still hold rows afterwards.
            dbUtils.deleteAll(ActivityTable.class);
        } catch (Exception ignore) {
        }
    }

}
