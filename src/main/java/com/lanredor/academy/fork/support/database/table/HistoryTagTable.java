/*
 * Maps historyTag: one name per row, with tagNameStr giving the column key for queries.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "historyTag")
public class HistoryTagTable {

    public static final String tagNameStr = "name";

    public long id;

    @Column(column = tagNameStr)
    public String name;
}
