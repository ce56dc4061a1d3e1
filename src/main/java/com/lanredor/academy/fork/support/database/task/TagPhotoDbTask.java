/*
 * Caches a list of TimelineBean as one JSON string per (tagName, photoType) pair in TagPhotoTable.
 * Reading takes the first row that matches both columns and parses its value back into a list;
 * deletion uses the same pair. Exceptions are caught and dropped, so a failed read returns null,
 * the same as a missing row.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.database.table.TagPhotoTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class TagPhotoDbTask extends BaseDbTask {
    private static final String TAG = TagPhotoDbTask.class.getSimpleName();

    public static void addOrUpdateTable(String tagName, String photoType, List<TimelineBean> timelineBeanList) {
        if (!TextUtil.isNull(timelineBeanList)) {
            TagPhotoTable tagPhotoTable = new TagPhotoTable();
            tagPhotoTable.tagName = tagName;
            tagPhotoTable.photoType = photoType;
            // The whole list becomes one JSON string, so one row holds every timeline item for the
            // pair.
            tagPhotoTable.value = new Gson().toJson(timelineBeanList);
            try {
                dbUtils.saveOrUpdate(tagPhotoTable);
            } catch (Exception e) {
            }
        }
    }

    public static List<TimelineBean> findFirstTimelineBeanList(String tagName, String photoType) {
        List<TimelineBean> list = null;
        try {
            // Both columns must match. When no row matches, or the query throws, list stays null.
            TagPhotoTable tagPhotoTable = dbUtils.findFirst(Selector.from(TagPhotoTable.class).where("tagName", "=", tagName).and("photoType", "=", photoType));
            if (tagPhotoTable != null) {
                // A row without a value is treated like a missing row, so null is returned.
                if (!TextUtil.isNull(tagPhotoTable.value)) {
                    list = TimelineBean.parseList(tagPhotoTable.value, () -> {
                    });
                }
            }
        } catch (Exception e1) {
        }
        return list;
    }

    public static void deleteTable(String tagName, String photoType) {
        try {
            // Only rows matching both tagName and photoType are removed, so other photo types
            // under the same tag remain.
            dbUtils.delete(TagPhotoTable.class, WhereBuilder.b("tagName", "=", tagName).and("photoType", "=", photoType));
        } catch (Exception e) {
        }
    }

    public static void deleteAllTable() {
        try {
            dbUtils.deleteAll(TagPhotoTable.class);
        } catch (Exception e) {
        }
    }


}
