/*
 * Caches one TopicBean per tag name in TopicTable as Gson JSON, writing with saveOrUpdate and
 * reading back the first row whose tagName matches. Deletes work either per tag or over the whole
 * table. Like the read and the write, they swallow any database exception.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.tag.TopicBean;
import com.lanredor.academy.fork.support.database.table.TopicTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

public class TopicDbTask extends BaseDbTask {
    private static final String TAG = TopicDbTask.class.getSimpleName();

    /**
     * Returns early when TextUtil.isNull flags the bean, so no row is written. Only the bean is
     * checked here; tagName is stored as given.
     */
    public static void addOrUpdateTable(String tagName, TopicBean topicBean) {
        if (TextUtil.isNull(topicBean)) {
            return;
        }
        TopicTable topicTable = new TopicTable();
        topicTable.tagName = tagName;
        topicTable.value = new Gson().toJson(topicBean);
        try {
            dbUtils.saveOrUpdate(topicTable);
        } catch (Exception e) {
            // database errors are ignored
        }
    }

    /**
     * Returns null when no row matches, when TextUtil.isNull flags the stored value, or when the
     * query throws. A parse failure goes to an empty callback, so the result is then whatever
     * parse returns.
     */
    public static TopicBean findFirstTopicBean(String tagName) {
        TopicBean topicBean = null;
        try {
            TopicTable topicTable = dbUtils.findFirst(Selector.from(TopicTable.class).where(
                    "tagName", "=", tagName));
            if (topicTable != null && !TextUtil.isNull(topicTable.value)) {
                topicBean = TopicBean.parse(topicTable.value, new IExceptionCallback() {
                    @Override
                    public void doException() {

                    }
                });
            }
        } catch (Exception e) {
            // database errors are ignored
        }
        return topicBean;
    }

    public static void deleteTable(String tagName) {
        try {
            // Removes every row stored under this tag name.
            dbUtils.delete(TopicTable.class, WhereBuilder.b("tagName", "=", tagName));
        } catch (Exception e) {
            // database errors are ignored
        }
    }

    /**
     * Clears all cached topics regardless of tag.
     */
    public static void deleteAllTable() {
        try {
            dbUtils.deleteAll(TopicTable.class);
        } catch (Exception e) {
            // database errors are ignored
        }
    }
}
