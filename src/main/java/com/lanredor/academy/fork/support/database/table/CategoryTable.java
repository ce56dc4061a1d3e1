/*
 * Maps the category table: an id plus a single text column named value.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "category")
public class CategoryTable {

    public long id;

    @Column(column = "value")
    public String value;
}
