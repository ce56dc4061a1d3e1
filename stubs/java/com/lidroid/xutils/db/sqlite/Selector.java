/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) Selector, part of the DbUtils replacement on Android's SQLite:
 * the entity class to read, an optional WhereBuilder and an ORDER BY clause.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        if (where == null) return where(column, op, value);
        where.and(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        String term = "\"" + column + "\"" + (desc ? " DESC" : "");
        orderBy = orderBy == null ? term : orderBy + ", " + term;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause, or null for all rows. */
    public WhereBuilder getWhere() {
        return where;
    }

    /** The ORDER BY clause, or null. */
    public String getOrderBy() {
        return orderBy;
    }
}
