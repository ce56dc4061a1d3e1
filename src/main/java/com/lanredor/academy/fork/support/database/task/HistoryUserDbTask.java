/*
 * Keeps the history of searched users in HistoryUserTable and turns those rows into
 * SuggestUserWithSocialEntity items marked SEARCH_HISTORY_USER. getNewerBean reads everything
 * through getAllBean, treats the tail of the stored list as the latest entries, keeps the last
 * three and deletes the earlier rows as a side effect of reading. Database exceptions are caught
 * and dropped; getAllTable then returns null, and getAllBean turns that into an empty list.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.support.database.table.HistoryUserTable;
import com.lanredor.academy.fork.support.enums.SuggestUserType;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class HistoryUserDbTask extends BaseDbTask {

    private static final String TAG = HistoryUserDbTask.class.getSimpleName();

    public static void addOrUpdateTable(HistoryUserTable historyUserTable) {
        if (!TextUtil.isNull(historyUserTable)) {
            try {
                dbUtils.saveOrUpdate(historyUserTable);
            } catch (Exception e) {
            }
        }
    }

    public static List<HistoryUserTable> getAllTable() {
        List<HistoryUserTable> list = null;
        try {
            // list stays null if the query throws, and findAll itself may also return null.
            list = dbUtils.findAll(Selector.from(HistoryUserTable.class));
        } catch (Exception e) {
        }
        return list;
    }

    public static List<SuggestUserWithSocialEntity> getAllBean() {
        List<HistoryUserTable> list = getAllTable();
        List<SuggestUserWithSocialEntity> currentAllList = new ArrayList<>();
        // getAllBean always returns a new list, so when the rows are null or fail
        // TextUtil.isValidate its caller gets an empty list instead.
        if (TextUtil.isValidate(list)) {
            for (HistoryUserTable table : list) {
                SuggestUserWithSocialEntity user = new SuggestUserWithSocialEntity(table.avatarUrl, table.screenName, table.isFollowing(), SuggestUserType.SEARCH_HISTORY_USER);
                currentAllList.add(user);
            }
        }
        return currentAllList;
    }

    //这里只限定显示最新的3条推荐数据
    public static List<SuggestUserWithSocialEntity> getNewerBean() {
        final int NEWER_NUM = 3;
        List<SuggestUserWithSocialEntity> list = getAllBean();
        List<SuggestUserWithSocialEntity> currentAllList = new ArrayList<>();
        int start = 0;
        // Relies on getAllBean never returning null. With 5 entries deleteStart is 2, so entries 0
        // and 1 are deleted and 4, 3, 2 are returned; with 2 entries deleteStart is -1, start
        // stays 0 and both are returned reversed.
        int deleteStart = list.size() - NEWER_NUM;
        if (deleteStart > 0) {
            start = deleteStart;
        }

        if (start > 0) {
            for (int i = 0; i < start; i++) {
                SuggestUserWithSocialEntity tag = list.get(i);
                // Rows are deleted by screen name, which deleteTable matches against the name
                // column.
                deleteTable(tag.getScreenName());
            }
            // Stops at start inclusive, so exactly NEWER_NUM entries are returned, newest first.
            for (int i = list.size() - 1; i >= start; i--) {
                SuggestUserWithSocialEntity user = list.get(i);
                currentAllList.add(user);
            }
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                SuggestUserWithSocialEntity user = list.get(i);
                currentAllList.add(user);
            }
        }

        return currentAllList;
    }


    public static void deleteTable(String tagName) {
        try {
            // The argument is compared against the name column, which getNewerBean fills with a
            // screen name.
            dbUtils.delete(HistoryUserTable.class, WhereBuilder.b("name", "=", tagName));
        } catch (Exception e) {
        }
    }

    public static boolean findFirst(String tagName) {
        try {
            // True only when at least one row has this name; a thrown exception also ends in
            // false.
            HistoryUserTable historySubscribeTable = dbUtils.findFirst(Selector.from(HistoryUserTable.class).where("name", "=", tagName));
            if (historySubscribeTable != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    public static void deleteAllTable() {
        try {
            dbUtils.deleteAll(HistoryUserTable.class);
        } catch (Exception e) {
        }
    }
}
