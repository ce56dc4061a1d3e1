/*
 * Maps topic rows: a value text plus a tagName, with tagNameStr as the column key.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "topic")
public class TopicTable {

    public static final String tagNameStr = "tagName";

    public long id;

    @Column(column = "value")
    public String value;

    @Column(column = tagNameStr)
    public String tagName;

}
