/*
 * Stores a SubscribeBean as one Gson JSON row in SubscribeTable and reads a bean back. getAllBean
 * fetches the rows through getAllTable in ascending id order and returns the first one that
 * parses; if none parse, or there are no rows, it returns null. Exceptions are caught and dropped.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.tag.SubscribeBean;
import com.lanredor.academy.fork.support.database.table.SubscribeTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class SubscribeDbTask extends BaseDbTask {

    private static final String TAG = SubscribeDbTask.class.getSimpleName();

    public static void addOrUpdateAllTable(SubscribeBean subscribeBean) {
        if (TextUtil.isValidate(subscribeBean)) {
            List<SubscribeTable> subscribeTableList = new ArrayList<>();
            // Only value is set here, and a single-element list is handed to saveOrUpdateAll.
            SubscribeTable table = new SubscribeTable();
            table.value = new Gson().toJson(subscribeBean);
            subscribeTableList.add(table);

            try {
                dbUtils.saveOrUpdateAll(subscribeTableList);
            } catch (Exception e) {
            }
        }
    }

    public static List<SubscribeTable> getAllTable() {
        List<SubscribeTable> list = null;
        try {
            // In xUtils orderBy(column, false) sorts in ascending order, so the lowest id is tried
            // first.
            list = dbUtils.findAll(Selector.from(SubscribeTable.class).orderBy("id", false));
        } catch (Exception e) {
        }
        return list;
    }

    // Returns the first row that parses into a bean
    public static SubscribeBean getAllBean() {
        List<SubscribeTable> list = getAllTable();
        if (TextUtil.isValidate(list)) {
            for (SubscribeTable table : list) {
                // Rows whose JSON parses to null are skipped and the loop moves on to the next id.
                SubscribeBean bean = SubscribeBean.parse(table.value, () -> {
                });
                if (bean != null) {
                    return bean;
                }
            }
        }
        return null;
    }



    public static void deleteAllTable() {
        try {
            dbUtils.deleteAll(SubscribeTable.class);
        } catch (Exception e) {
        }
    }


}
