/*
 * Keeps search-history tag names in HistoryTagTable through the shared dbUtils from BaseDbTask,
 * with bulk save, read-all, delete-by-name and delete-all operations. Both save methods walk their
 * input from last to first, and getAllTable reverses the stored order again when reading. Every
 * database exception is caught and dropped, so the only failure signal a caller sees is a null
 * from getAllTable.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.tag.UserTagBean;
import com.lanredor.academy.fork.support.database.table.HistoryTagTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class HistoryTagDbTask extends BaseDbTask {
    private static final String TAG = HistoryTagDbTask.class.getSimpleName();

    public static void addOrUpdateAllTable(List<UserTagBean> tagBeanList) {
        if (TextUtil.isValidate(tagBeanList)) {
            List<HistoryTagTable> tableList = new ArrayList<>();
            // Walking backwards reverses the input: tags [a, b, c] become rows [c, b, a] in
            // tableList.
            for (int i = tagBeanList.size() - 1; i >= 0; i--) {
                UserTagBean tagBean = tagBeanList.get(i);
                HistoryTagTable table = new HistoryTagTable();
                table.name = tagBean.name;
                tableList.add(table);
            }
            try {
                // Unlike addOrUpdateAllTag, nothing is deleted first, so whether an existing name
                // is replaced or added again is left to saveOrUpdateAll.
                dbUtils.saveOrUpdateAll(tableList);
            } catch (Exception e) {
            }
        }
    }

    // Removes any existing entry of each tag before saving it again
    public static void addOrUpdateAllTag(List<String> tagBeanList) {
        if (TextUtil.isValidate(tagBeanList)) {
            List<HistoryTagTable> tableList = new ArrayList<>();
            for (int i = tagBeanList.size() - 1; i >= 0; i--) {
                String tagTag = tagBeanList.get(i);
                // Each delete is a separate call made before the single batch save further down,
                // so all old rows for these names are gone before any new one is written.
                deleteTable(tagTag);
                HistoryTagTable table = new HistoryTagTable();
                table.name = tagTag;
                tableList.add(table);
            }

            try {
                dbUtils.saveOrUpdateAll(tableList);
            } catch (Exception e) {
            }
        }
    }


    public static List<HistoryTagTable> getAllTable() {
        List<HistoryTagTable> oldList = new ArrayList<>();
        try {
            List<HistoryTagTable> historyTagTableList = dbUtils.findAll(Selector.from(HistoryTagTable.class));

            // A null query result is passed on as null rather than turned into an empty list.
            if (historyTagTableList == null) {
                return null;
            }

            // Reverses the stored order: rows [x, y, z] come back as [z, y, x].
            for (int i = historyTagTableList.size() - 1; i >= 0; i--) {
                HistoryTagTable tagTable = historyTagTableList.get(i);
                oldList.add(tagTable);
            }
        } catch (Exception e) {
            // On a failure the partly filled list is discarded and null is returned.
            oldList = null;
        }
        return oldList;
    }


    public static void deleteTable(String tagName) {
        try {
            // Removes every row whose name column equals tagName.
            dbUtils.delete(HistoryTagTable.class, WhereBuilder.b("name", "=", tagName));
        } catch (Exception e) {
        }
    }

    public static void deleteAllTable() {
        try {
            dbUtils.deleteAll(HistoryTagTable.class);
        } catch (Exception e) {
        }
    }


}
