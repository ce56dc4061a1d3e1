/*
 * Maps the activity table: each row holds one ActivityBean serialized to JSON in value.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "activity")
public class ActivityTable {

    public long id;

    @Column(column = "value")
    public String value;
}
