/*
 * Row mapping for recordSubscribe, which pairs a tagName with a photos_count number.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "recordSubscribe")
public class RecordSubscribeTable {

    /**
     * Column key shared by the annotation below and by any query on tagName.
     */
    public static final String tagNameStr = "tagName";

    public long id;

    @Column(column = tagNameStr)
    public String tagName;

    @Column(column = "photos_count")
    public int photos_count;

    public RecordSubscribeTable() {

    }

    /**
     * Sets both data columns; id is left at 0.
     */
    public RecordSubscribeTable(String tagName, int photos_count) {
        this.tagName = tagName;
        this.photos_count = photos_count;
    }

}
