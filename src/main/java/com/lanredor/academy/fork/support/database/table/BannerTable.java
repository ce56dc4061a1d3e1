/*
 * Maps the banner table: each row holds one BannerBean serialized to JSON in value.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "banner")
public class BannerTable {

    public long id;

    @Column(column = "value")
    public String value;
}
