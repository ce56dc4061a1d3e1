/*
 * Saves, lists and deletes RecordSubscribeTable rows through the shared dbUtils, with deletion
 * keyed on the tagName column. Exceptions are caught and dropped, so getAllTable returns null when
 * its query fails and the other methods simply do nothing.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.support.database.table.RecordSubscribeTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class RecordSubscribeDbTask extends BaseDbTask {
    private static final String TAG = RecordSubscribeDbTask.class.getSimpleName();

    public static void addOrUpdateTable(RecordSubscribeTable recordSubscribeTable) {
        // A null table is ignored instead of being passed to the database.
        if (!TextUtil.isNull(recordSubscribeTable)) {
            try {
                dbUtils.saveOrUpdate(recordSubscribeTable);
            } catch (Exception e) {
            }
        }
    }

    public static List<RecordSubscribeTable> getAllTable() {
        List<RecordSubscribeTable> list = null;
        try {
            list = dbUtils.findAll(Selector.from(RecordSubscribeTable.class));
        } catch (Exception e1) {
        }
        return list;
    }

    public static void deleteTable(String tagName) {
        try {
            // Removes every row whose tagName equals the argument, not just the first.
            dbUtils.delete(RecordSubscribeTable.class, WhereBuilder.b("tagName", "=", tagName));
        } catch (Exception e) {
        }
    }

    public static void deleteAllTable() {
        try {
            dbUtils.deleteAll(RecordSubscribeTable.class);
        } catch (Exception e) {
        }
    }


}
