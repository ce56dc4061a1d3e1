/*
 * Row mapping for the batchuser table: one user per screen name, with an avatar URL and a pinyin
 * sort key.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.annotation.Unique;

@Table(name = "batchuser")
public class BatchUserTable extends BaseTable {

    /**
     * Transient keeps this constant out of the schema; it gives the screenName column key for
     * queries.
     */
    @Transient
    public static final String screenNameStr = "screenName";

    /**
     * Declared unique, so the table holds at most one row per screen name.
     */
    @Column(column = "screenName")
    @Unique
    public String screenName;

    @Column(column = "namePingyin")
    public String namePingyin;

    @Column(column = "avatarUrl")
    public String avatarUrl;


    public BatchUserTable() {

    }

    /**
     * namePingyin stays null here and must be set before PingyinComparator sorts the row.
     */
    public BatchUserTable(String screenName, String avatarUrl) {
        this.screenName = screenName;
        this.avatarUrl = avatarUrl;
    }

}
