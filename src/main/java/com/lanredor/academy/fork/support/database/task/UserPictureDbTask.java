/*
 * Keeps a user's picture list as a single JSON array of TimelineBean objects in UserPictureTable
 * and reads it back with TimelineBean.parseList. Only the first row by ascending id is ever read,
 * so the list comes whole from that one row rather than being merged across rows. Database errors
 * are swallowed.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.database.table.UserPictureTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class UserPictureDbTask extends BaseDbTask {
    private static final String TAG = UserPictureDbTask.class.getSimpleName();

    /**
     * Serialises the whole list into one row's value rather than one row per bean. A list rejected
     * by TextUtil.isValidate writes nothing and leaves any earlier row in place.
     */
    public static void addOrUpdateAllUserPictureTable(List<TimelineBean> timelineBeanList) {
        if (TextUtil.isValidate(timelineBeanList)) {
            UserPictureTable userPictureTable = new UserPictureTable();
            userPictureTable.value = new Gson().toJson(timelineBeanList);
            try {
                dbUtils.saveOrUpdate(userPictureTable);
            } catch (Exception e) {
                // database errors are ignored
            }
        }
    }

    public static List<UserPictureTable> getAllUserPictureTable() {
        List<UserPictureTable> userPictureTableList = null;
        try {
            // The false flag gives ascending order by id. Returns null if the query throws.
            userPictureTableList = dbUtils.findAll(Selector.from(UserPictureTable.class).orderBy("id",
                    false));
        } catch (Exception e) {
            // database errors are ignored
        }
        return userPictureTableList;
    }

    public static List<TimelineBean> getAllTimelineBean() {
        List<UserPictureTable> userPictureTableList = getAllUserPictureTable();
        List<TimelineBean> timelineBeanList = new ArrayList<>();
        if (TextUtil.isValidate(userPictureTableList)) {
            // Parses only get(0), the lowest-id row. For example, with rows 1 and 2 stored, the
            // list held in row 2 is never returned.
            timelineBeanList = TimelineBean.parseList(userPictureTableList.get(0).value, new IExceptionCallback() {
                @Override
                public void doException() {

                }
            });
        }
        return timelineBeanList;
    }


    /**
     * Clears every UserPictureTable row, leaving getAllTimelineBean no row to parse.
     */
    public static void deleteAllExploreTable() {
        try {
            dbUtils.deleteAll(UserPictureTable.class);
        } catch (Exception e) {
            // database errors are ignored
        }
    }

}
