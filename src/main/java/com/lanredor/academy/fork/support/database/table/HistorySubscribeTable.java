/*
 * Row mapping for historySubscribe: a name with a cover string and a participate_count number.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "historySubscribe")
public class HistorySubscribeTable {

    /**
     * Column key for name; the annotation below uses it, so queries built from it match the
     * schema.
     */
    public static final String tagNameStr = "name";

    public long id;

    @Column(column = tagNameStr)
    public String name;

    @Column(column = "cover")
    public String cover;

    @Column(column = "participate_count")
    public int participate_count;

    public HistorySubscribeTable() {

    }

    /**
     * Fills every data column; id is left at 0.
     */
    public HistorySubscribeTable(String name, String cover, int participate_count) {
        this.name = name;
        this.cover = cover;
        this.participate_count = participate_count;
    }

}
