/*
 * Maps notification rows: a caller-supplied int id, a value text and a notificationType string.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "notification")
public class NotificationTable {

    /**
     * NoAutoIncrement means the database does not generate this id, so it must be set before
     * saving.
     */
    @NoAutoIncrement
    public int id;

    @Column(column = "value")
    public String value;

    @Column(column = "notificationType")
    public String notificationType;

}
