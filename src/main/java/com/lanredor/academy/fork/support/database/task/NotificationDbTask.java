/*
 * Caches notifications as Gson JSON in NotificationTable rows, each carrying the bean's id and a
 * notificationType label, and rebuilds NotificationBean objects from those rows. Reads filter by
 * type and sort by id. modifyFollowNotificationTable edits cached rows of types "all" and "follow"
 * in place: it parses each row, changes is_following when friend_screen_name matches, then writes
 * the JSON back. Exceptions are caught and dropped; getAllNotificationable returns null when its
 * query fails.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.notification.NotificationBean;
import com.lanredor.academy.fork.support.database.table.NotificationTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class NotificationDbTask extends BaseDbTask {

    private static final String TAG = NotificationDbTask.class.getSimpleName();

    public static void addOrUpdateAllNotificationTable(List<NotificationBean> notificationBeanList, String notificationType) {
        if (TextUtil.isValidate(notificationBeanList)) {
            List<NotificationTable> notificationTableList = new ArrayList<>();
            for (NotificationBean tagBean : notificationBeanList) {
                NotificationTable table = new NotificationTable();
                table.id = tagBean.id;
                // The whole bean is serialized into value, so every field of the notification is
                // cached in one JSON string.
                table.value = new Gson().toJson(tagBean);
                // Every row in one call gets the same type label, so a batch belongs to a single
                // type.
                table.notificationType = notificationType;
                notificationTableList.add(table);
            }

            try {
                if (TextUtil.isValidate(notificationTableList)) {
                    dbUtils.saveOrUpdateAll(notificationTableList);
                }
            } catch (Exception e) {
            }
        }
    }

    public static List<NotificationTable> getAllNotificationable(String notificationType) {
        List<NotificationTable> list = null;
        try {
            // In xUtils orderBy(column, true) sorts in descending order, so the highest id comes
            // first.
            list = dbUtils.findAll(Selector.from(NotificationTable.class).where("notificationType", "=", notificationType).orderBy("id", true));
        } catch (Exception e) {
        }
        return list;
    }

    public static List<NotificationBean> getAllNotificationBean(String notificationType) {
        List<NotificationTable> list = getAllNotificationable(notificationType);
        List<NotificationBean> nlist = new ArrayList<>();
        if (TextUtil.isValidate(list)) {
            for (NotificationTable table : list) {
                // Repeats the query's type filter, so only rows whose stored type equals the
                // argument are parsed.
                if (table.notificationType.equals(notificationType)) {
                    // parse is given a no-op callback, and the parsed bean is added to nlist as
                    // returned.
                    NotificationBean bean = NotificationBean.parse(table.value, () -> {
                    });
                    nlist.add(bean);
                }
            }
        }
        return nlist;
    }


    public static void modifyFollowNotificationTable(String screen_name, boolean is_following) {
        if (TextUtil.isValidate(screen_name)) {
            try {
                // The "in" condition matches rows whose type is either "all" or "follow"; other
                // types keep their old follow state.
                List<NotificationTable> tables = dbUtils.findAll(Selector.from(NotificationTable.class).where("notificationType", "in", new String[]{"all", "follow"}));
                if (TextUtil.isValidate(tables)) {
                    for (NotificationTable table : tables) {
                        NotificationBean beanModify = NotificationBean.parse(table.value, () -> {
                        });
                        // The null check skips rows whose JSON does not parse before
                        // friend_screen_name is compared.
                        if (beanModify != null && beanModify.friend_screen_name.equals(screen_name)) {
                            beanModify.is_following = is_following;
                            table.value = new Gson().toJson(beanModify);
                            // Each matching row is saved on its own, so an exception partway
                            // through leaves earlier rows updated and later ones unchanged.
                            dbUtils.saveOrUpdate(table);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    public static void deleteNotificationTable(String notificationType) {
        try {
            // Clears only the rows of one type, leaving other types cached.
            dbUtils.delete(NotificationTable.class, WhereBuilder.b("notificationType", "=", notificationType));
        } catch (Exception e) {
        }
    }


    public static void deleteAllNotificationTable() {
        try {
            dbUtils.deleteAll(NotificationTable.class);
        } catch (Exception e) {
        }
    }


}
