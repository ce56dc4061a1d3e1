/*
 * Caches timeline entries in TimelineTable, one row per entry keyed by the entry's id, with the
 * whole TimelineBean stored as Gson JSON in value. Reads turn rows back into beans through
 * TimelineBean.parse. The comment and like methods follow a read-modify-write path: find the row
 * by photo id, parse it, change the count and list, then write the whole bean back through
 * addOrUpdateTimelineTable. Every database call sits in a try block whose catch discards the
 * exception, so callers get no signal of failure; reads then return null or an empty list instead.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.timeline.CommentBean;
import com.lanredor.academy.fork.bean.timeline.LikeBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.database.table.TimelineTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class TimelineDbTask extends BaseDbTask {
    private static final String TAG = TimelineDbTask.class.getSimpleName();

    /**
     * Builds a fresh row from the bean on each call, so the stored JSON fully replaces any earlier
     * value for that id. The comment and like methods save through this method, so a failed write
     * stays silent for them as well.
     */
    public static void addOrUpdateTimelineTable(TimelineBean timelineBean) {
        TimelineTable timelineTable = new TimelineTable();
        timelineTable.id = timelineBean.id;
        timelineTable.value = new Gson().toJson(timelineBean);
        try {
            dbUtils.saveOrUpdate(timelineTable);
        } catch (Exception e) {
            // database errors are ignored
        }
    }

    /**
     * Batch form of addOrUpdateTimelineTable: every bean is turned into a row first and all rows
     * go to a single saveOrUpdateAll call. Nothing is written when TextUtil.isValidate rejects the
     * list.
     */
    public static void addOrUpdateAllTimelineTable(List<TimelineBean> timelineBeanList) {
        if (TextUtil.isValidate(timelineBeanList)) {
            List<TimelineTable> timelineTableList = new ArrayList<>();
            for (TimelineBean timelineBean : timelineBeanList) {
                TimelineTable timelineTable = new TimelineTable();
                timelineTable.id = timelineBean.id;
                timelineTable.value = new Gson().toJson(timelineBean);
                timelineTableList.add(timelineTable);
            }
            try {
                dbUtils.saveOrUpdateAll(timelineTableList);
            } catch (Exception e) {
                // database errors are ignored
            }
        }
    }

    public static List<TimelineTable> getAllTimelineTable() {
        List<TimelineTable> timelineTableList = null;
        try {
            // The true flag asks xUtils for descending order, so the highest id comes first. When
            // the query throws, the method returns null rather than an empty list.
            timelineTableList = dbUtils.findAll(Selector.from(TimelineTable.class).orderBy("id",
                    true));
        } catch (Exception e) {
            // database errors are ignored
        }
        return timelineTableList;
    }

    /**
     * Each row's JSON is parsed with an empty failure callback, so a row that fails to parse still
     * adds whatever parse returns instead of being skipped. With no rows or a failed read the
     * result is an empty list, never null.
     */
    public static List<TimelineBean> getAllTimelineBean() {
        List<TimelineTable> timelineTableList = getAllTimelineTable();
        List<TimelineBean> timelineBeanList = new ArrayList<>();

        if (TextUtil.isValidate(timelineTableList)) {
            for (TimelineTable timelineTable : timelineTableList) {
                timelineBeanList.add(TimelineBean.parse(timelineTable.value, new IExceptionCallback() {
                    @Override
                    public void doException() {

                    }
                }));
            }
        }
        return timelineBeanList;
    }

    public static void addCommentTimelineTable(int photo_id, CommentBean commentBean) {
        if (TextUtil.isValidate(commentBean)) {
            TimelineTable timelineTable = null;
            try {
                // Looks up the row by the photo id, turned into a string for the where clause;
                // only the first match is used.
                timelineTable = dbUtils.findFirst(Selector.from(TimelineTable.class).where("id", "=", String.valueOf(photo_id)));
                if (TextUtil.isValidate(timelineTable)) {
                    TimelineBean timelineBean = TimelineBean.parse(timelineTable.value, new IExceptionCallback() {
                        @Override
                        public void doException() {

                        }
                    });
                    // A parsed bean gets one more comment in both comments_count and
                    // timeline_comments, so the count and the list move together before the bean
                    // is saved back under its own id.
                    if (timelineBean != null) {
                        timelineBean.comments_count++;
                        timelineBean.timeline_comments.add(commentBean);
                        TimelineDbTask.addOrUpdateTimelineTable(timelineBean);
                    }
                }
            } catch (Exception e) {
                // database errors are ignored
            }
        }
    }

    /**
     * Removes every comment whose id equals comment_id from the cached entry, lowers
     * comments_count by one and saves the bean back. Unlike the add path, it also requires
     * timeline_comments to be non-null before changing anything.
     */
    public static void deleteCommentTimelineTable(int photo_id, int comment_id) {
        try {
            TimelineTable timelineTable = dbUtils.findFirst(Selector.from(TimelineTable.class).where("id", "=", String.valueOf(photo_id)));
            if (TextUtil.isValidate(timelineTable)) {
                TimelineBean timelineBean = TimelineBean.parse(timelineTable.value, new IExceptionCallback() {
                    @Override
                    public void doException() {

                    }
                });
                if (timelineBean != null && timelineBean.timeline_comments != null) {
                    timelineBean.comments_count--;
                    // Matches are gathered first and removed in a second loop, so the list is not
                    // changed while it is being walked. For example, comments with ids 4, 7 and 7
                    // and a comment_id of 7 leave only the comment with id 4.
                    List<CommentBean> removeCommentBeanList = new ArrayList<>();
                    for (int i = 0; i < timelineBean.timeline_comments.size(); i++) {
                        CommentBean commentBean = timelineBean.timeline_comments.get(i);
                        if (commentBean.id == comment_id) {
                            removeCommentBeanList.add(commentBean);
                        }
                    }
                    for (CommentBean commentBean : removeCommentBeanList) {
                        timelineBean.timeline_comments.remove(commentBean);
                    }
                    TimelineDbTask.addOrUpdateTimelineTable(timelineBean);
                }
            }
        } catch (Exception e) {
            // database errors are ignored
        }
    }

    /**
     * Follows the same read-modify-write path as addCommentTimelineTable, applied to likes_count
     * and timeline_likes.
     */
    public static void addLikeTimelineTable(int photo_id, LikeBean likeBean) {
        if (TextUtil.isValidate(likeBean)) {
            TimelineTable timelineTable = null;
            try {
                timelineTable = dbUtils.findFirst(Selector.from(TimelineTable.class).where("id", "=", String.valueOf(photo_id)));
                if (TextUtil.isValidate(timelineTable)) {
                    TimelineBean timelineBean = TimelineBean.parse(timelineTable.value, new IExceptionCallback() {
                        @Override
                        public void doException() {

                        }
                    });
                    if (timelineBean != null) {
                        timelineBean.likes_count++;
                        timelineBean.timeline_likes.add(likeBean);
                        TimelineDbTask.addOrUpdateTimelineTable(timelineBean);
                    }
                }
            } catch (Exception e) {
                // database errors are ignored
            }
        }
    }

    /**
     * Removes every like whose id equals like_id and lowers likes_count by one before saving the
     * bean back.
     */
    public static void deleteLikeTimelineTable(int photo_id, int like_id) {
        try {
            TimelineTable timelineTable = dbUtils.findFirst(Selector.from(TimelineTable.class).where("id", "=", String.valueOf(photo_id)));
            if (TextUtil.isValidate(timelineTable)) {
                TimelineBean timelineBean = TimelineBean.parse(timelineTable.value, new IExceptionCallback() {
                    @Override
                    public void doException() {

                    }
                });
                if (timelineBean != null) {
                    List<LikeBean> likeBeanList = timelineBean.timeline_likes;
                    timelineBean.likes_count--;
                    List<LikeBean> removeLikeBeanList = new ArrayList<>();
                    // Removals wait for the second loop because removing inside this enhanced for
                    // loop would throw ConcurrentModificationException. The catch would swallow it
                    // and leave the row unchanged.
                    for (LikeBean likeBean : likeBeanList) {
                        if (likeBean.id == like_id) {
                            removeLikeBeanList.add(likeBean);
                        }
                    }
                    for (LikeBean likeBean : removeLikeBeanList) {
                        timelineBean.timeline_likes.remove(likeBean);
                    }
                    TimelineDbTask.addOrUpdateTimelineTable(timelineBean);
                }
            }
        } catch (Exception e) {
            // database errors are ignored
        }
    }

    /**
     * Clears the whole timeline cache in one call.
     */
    public static void deleteAllTimelineTable() {
        try {
            dbUtils.deleteAll(TimelineTable.class);
        } catch (Exception e) {
            // database errors are ignored
        }
    }

    /**
     * Deletes only rows whose id matches photo_id; when no row matches, nothing is deleted and no
     * error is raised.
     */
    public static void deleteTimelineTable(int photo_id) {
        try {
            dbUtils.delete(TimelineTable.class, WhereBuilder.b("id", "=", String.valueOf(photo_id)));
        } catch (Exception e) {
            // database errors are ignored
        }
    }
}
