/*
 * Stand-in for xUtils 2 (com.lidroid.xutils) WhereBuilder, part of the DbUtils replacement on Android's SQLite.
 * Builds a WHERE clause from (column, operator, value) terms joined by AND; every value becomes a ? parameter.
 * Operator "in" takes an array or an Iterable; "=" with null becomes IS NULL.
 */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) sql.append(" AND ");
        sql.append('"').append(column).append("\" ");
        if (value == null) {
            sql.append("=".equals(op) ? "IS NULL" : op + " NULL");
        } else if ("in".equalsIgnoreCase(op)) {
            List<Object> values = new ArrayList<>();
            if (value instanceof Iterable) {
                for (Object v : (Iterable<?>) value) values.add(v);
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) values.add(Array.get(value, i));
            } else {
                values.add(value);
            }
            sql.append("IN (");
            for (int i = 0; i < values.size(); i++) sql.append(i == 0 ? "?" : ",?");
            sql.append(')');
            args.addAll(values);
        } else {
            sql.append(op).append(" ?");
            args.add(value);
        }
        return this;
    }

    /** The bound values in the order of their ? marks, as SQLite text (booleans as 1/0). */
    public String[] getArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object v = args.get(i);
            out[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
        }
        return out;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
