/*
 * Stand-in for xUtils 2 DbUtils (com.lidroid.xutils): a working replacement on Android's SQLite.
 * An entity class maps to the table named by @Table (else its class name with '.' as '_'); its columns are the
 * non-static, non-@Transient fields of type String, a primitive or a boxed primitive, including those of its
 * superclasses, named by @Column (else the field name). The field "id" is the INTEGER PRIMARY KEY, generated
 * unless @NoAutoIncrement; @Unique makes a column UNIQUE. Tables are created on first use. Values are always
 * bound as SQL parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or creates) the database file dbName in the app's database folder. */
    public static DbUtils create(Context context, String dbName) {
        // Each call makes a new instance, unlike xUtils, which keeps one DbUtils per database
        // name.
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void close() {
        db.close();
    }

    /** Inserts the entity, replacing a row with the same id or unique column; a generated id is set on it. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            ensureTable(type);
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : fields(type)) {
                Object v = f.get(entity);
                if (isAutoId(f)) {
                    idField = f;
                    if (v == null || ((Number) v).longValue() == 0) continue;
                }
                put(values, column(f), v);
            }
            long rowId = db.insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) throw new IllegalStateException("insert failed: " + table(type));
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) idField.set(entity, (int) rowId);
                else idField.set(entity, rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Saves all entities in one transaction; on a failure nothing is kept. */
    public void saveOrUpdateAll(List<?> entities) throws DbException {
        db.beginTransaction();
        try {
            for (Object entity : entities) saveOrUpdate(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A table not yet made is created here and an empty list comes back, whereas xUtils returns
     * null when the table does not exist.
     */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            ensureTable(entityType);
            db.delete(table(entityType), where == null ? null : where.toString(), where == null ? null : where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        WhereBuilder where = selector.getWhere();
        String sql = "SELECT * FROM \"" + table(type) + "\""
                + (where == null ? "" : " WHERE " + where)
                + (selector.getOrderBy() == null ? "" : " ORDER BY " + selector.getOrderBy()) + limit;
        List<T> result = new ArrayList<>();
        try {
            ensureTable(type);
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = fields(type);
            try (Cursor c = db.rawQuery(sql, where == null ? null : where.getArgs())) {
                while (c.moveToNext()) {
                    Object entity = constructor.newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(column(f));
                        if (i >= 0 && !c.isNull(i)) f.set(entity, read(c, i, f.getType()));
                    }
                    result.add((T) entity);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    private void ensureTable(Class<?> type) {
        if (created.contains(type)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
        String sep = "";
        for (Field f : fields(type)) {
            Class<?> t = f.getType();
            sql.append(sep).append('"').append(column(f)).append("\" ")
                    .append(t == String.class ? "TEXT" : t == double.class || t == float.class
                            || t == Double.class || t == Float.class ? "REAL" : "INTEGER");
            if (isId(f)) sql.append(isAutoId(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            if (f.isAnnotationPresent(Unique.class)) sql.append(" UNIQUE");
            sep = ", ";
        }
        db.execSQL(sql.append(')').toString());
        created.add(type);
    }

    private static String table(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null && !t.name().isEmpty() ? t.name() : type.getName().replace('.', '_');
    }

    private static String column(Field f) {
        Column c = f.getAnnotation(Column.class);
        return c != null && !c.column().isEmpty() ? c.column() : f.getName();
    }

    private static boolean isId(Field f) {
        return f.getName().equals("id");
    }

    private static boolean isAutoId(Field f) {
        Class<?> t = f.getType();
        return isId(f) && !f.isAnnotationPresent(NoAutoIncrement.class)
                && (t == int.class || t == long.class || t == Integer.class || t == Long.class);
    }

    /** Column fields of the class and its superclasses, superclass fields first. */
    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                // Date, byte[] and char fields never become columns here, though xUtils stores
                // them.
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Transient.class)
                        || !(t == String.class || t == Boolean.class || Number.class.isAssignableFrom(t)
                        || (t.isPrimitive() && t != char.class))) continue;
                f.setAccessible(true);
                own.add(f);
            }
            list.addAll(0, own);
        }
        return list;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Double || v instanceof Float) values.put(key, ((Number) v).doubleValue());
        else if (v instanceof Number) values.put(key, ((Number) v).longValue());
        else values.put(key, v.toString());
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        return (byte) c.getInt(i);
    }
}
