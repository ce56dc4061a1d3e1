package com.lanredor.academy.fork.support.database.table;

/**
 * Base of the tables that take the generated id column from here.
 */
public class BaseTable {

    /**
     * The field name id marks the key column for every subclass; a new object holds 0.
     */
    public long id;
}
