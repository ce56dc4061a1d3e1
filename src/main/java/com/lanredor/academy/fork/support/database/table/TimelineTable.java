/*
 * Maps timeline rows: a value text stored under an id the caller chooses.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "timeline")
public class TimelineTable {

    /**
     * Not generated by the database; saving needs an id set by the caller.
     */
    @NoAutoIncrement
    public long id;

    @Column(column = "value")
    public String value;

}
