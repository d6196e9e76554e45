// Stand-in for xUtils 2 (com.lidroid.xutils): DbUtils storing entities in Android's SQLite, one table per entity class.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {
    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();

    private final SQLiteOpenHelper helper;
    private final Set<String> created = new HashSet<String>();
    private SQLiteDatabase database;
    private boolean debug;

    private DbUtils(final DaoConfig config) {
        helper = new SQLiteOpenHelper(config.context.getApplicationContext() == null ? config.context
                : config.context.getApplicationContext(), config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                database = db;
                // With no listener set, this stub leaves the old tables as they are, while xUtils
                // 2 drops the whole database when the version changes.
                if (config.dbUpgradeListener != null) {
                    config.dbUpgradeListener.onUpgrade(DbUtils.this, oldVersion, newVersion);
                }
            }
        };
    }

    /**
     * Each call here builds a new DbUtils, whereas xUtils 2 returns one shared instance per
     * database name.
     */
    public static DbUtils create(DaoConfig daoConfig) {
        return new DbUtils(daoConfig);
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void save(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        try {
            table(entities.get(0).getClass());
            db.beginTransaction();
            try {
                for (Object entity : entities) {
                    insert(entity);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        Table t = table(entity.getClass());
        if (t.id == null) {
            throw new DbException("no id column in " + t.name);
        }
        Object id = get(t.id, entity);
        if (id == null) {
            throw new DbException("id of " + t.name + " is null");
        }
        updateWhere(t, entity, "\"" + t.id.getName() + "\" = ?", new Object[]{id}, updateColumnNames);
    }

    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        Table t = table(entity.getClass());
        updateWhere(t, entity, whereBuilder == null ? null : whereBuilder.getSql(),
                whereBuilder == null ? new Object[0] : whereBuilder.getArgs(), updateColumnNames);
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                update(entity, updateColumnNames);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(Object entity) throws DbException {
        Table t = table(entity.getClass());
        if (t.id == null) {
            throw new DbException("no id column in " + t.name);
        }
        exec("DELETE FROM \"" + t.name + "\" WHERE \"" + t.id.getName() + "\" = ?", new Object[]{get(t.id, entity)});
    }

    /** A WhereBuilder given as the id is used as the where clause; any other value is the key's value. */
    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Table t = table(entityType);
        if (idValue instanceof WhereBuilder) {
            WhereBuilder wb = (WhereBuilder) idValue;
            exec("DELETE FROM \"" + t.name + "\" WHERE " + wb.getSql(), wb.getArgs());
        } else {
            if (t.id == null) {
                throw new DbException("no id column in " + t.name);
            }
            exec("DELETE FROM \"" + t.name + "\" WHERE \"" + t.id.getName() + "\" = ?", new Object[]{idValue});
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        Table t = table(entityType);
        exec("DELETE FROM \"" + t.name + "\"", new Object[0]);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = query(selector, " LIMIT 1");
        return list.isEmpty() ? null : (T) list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, "");
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public long count(Selector selector) throws DbException {
        Table t = table(selector.getEntityType());
        WhereBuilder wb = selector.getWhere();
        Cursor c = rawQuery("SELECT COUNT(*) FROM \"" + t.name + "\"" + (wb == null ? "" : " WHERE " + wb.getSql()),
                wb == null ? new Object[0] : wb.getArgs());
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    // ---- internals ----

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    private void log(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }

    private void insert(Object entity) throws DbException {
        Table t = table(entity.getClass());
        ContentValues values = new ContentValues();
        boolean assignId = t.id != null && t.autoId && isZero(get(t.id, entity));
        for (Field f : t.columns) {
            if (assignId && f == t.id) {
                continue;
            }
            put(values, "\"" + f.getName() + "\"", get(f, entity));
        }
        log("INSERT INTO " + t.name + " " + values);
        // Here save replaces any row with the same key and writes the generated id back into the
        // entity; in xUtils 2, save is a plain insert, saveBindingId sets the id, and replace
        // overwrites.
        long rowId = db().insertWithOnConflict("\"" + t.name + "\"", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            throw new DbException("insert into " + t.name + " failed");
        }
        if (assignId) {
            set(t.id, entity, rowId);
        }
    }

    private void updateWhere(Table t, Object entity, String where, Object[] whereArgs, String[] names)
            throws DbException {
        List<Field> fields = new ArrayList<Field>();
        if (names == null || names.length == 0) {
            for (Field f : t.columns) {
                if (f != t.id) {
                    fields.add(f);
                }
            }
        } else {
            for (String n : names) {
                Field f = t.column(n);
                if (f == null) {
                    throw new DbException("no column " + n + " in " + t.name);
                }
                fields.add(f);
            }
        }
        if (fields.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE \"").append(t.name).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append('"').append(fields.get(i).getName()).append("\" = ?");
            args.add(toSql(get(fields.get(i), entity)));
        }
        if (where != null) {
            sql.append(" WHERE ").append(where);
            args.addAll(Arrays.asList(whereArgs));
        }
        exec(sql.toString(), args.toArray());
    }

    private List<Object> query(Selector selector, String limit) throws DbException {
        Table t = table(selector.getEntityType());
        WhereBuilder wb = selector.getWhere();
        Cursor c = rawQuery("SELECT * FROM \"" + t.name + "\"" + (wb == null ? "" : " WHERE " + wb.getSql()) + limit,
                wb == null ? new Object[0] : wb.getArgs());
        List<Object> result = new ArrayList<Object>();
        try {
            while (c.moveToNext()) {
                result.add(t.read(c));
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            c.close();
        }
        return result;
    }

    private Cursor rawQuery(String sql, final Object[] args) throws DbException {
        log(sql + " " + Arrays.toString(args));
        try {
            return db().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                        SQLiteQuery query) {
                    // Values are bound with their own types, so 1 = ? matches an integer 1.
                    for (int i = 0; i < args.length; i++) {
                        Object v = toSql(args[i]);
                        if (v == null) {
                            query.bindNull(i + 1);
                        } else if (v instanceof Long) {
                            query.bindLong(i + 1, (Long) v);
                        } else if (v instanceof Double) {
                            query.bindDouble(i + 1, (Double) v);
                        } else {
                            query.bindString(i + 1, v.toString());
                        }
                    }
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql, null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql, Object[] args) throws DbException {
        Object[] bind = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            bind[i] = toSql(args[i]);
        }
        log(sql + " " + Arrays.toString(bind));
        try {
            db().execSQL(sql, bind);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Creates the entity's table on first use and adds columns it lacks. */
    private synchronized Table table(Class<?> type) throws DbException {
        Table t = TABLES.get(type);
        if (t == null) {
            t = new Table(type);
            TABLES.put(type, t);
        }
        if (!created.contains(t.name)) {
            try {
                SQLiteDatabase db = db();
                StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (");
                for (int i = 0; i < t.columns.size(); i++) {
                    Field f = t.columns.get(i);
                    ddl.append(i == 0 ? "" : ", ").append(columnDef(t, f));
                }
                if (t.columns.isEmpty()) {
                    ddl.append("\"_rowid\" INTEGER");
                }
                ddl.append(')');
                log(ddl.toString());
                db.execSQL(ddl.toString());
                Set<String> existing = new HashSet<String>();
                Cursor c = db.rawQuery("PRAGMA table_info(\"" + t.name + "\")", null);
                try {
                    while (c.moveToNext()) {
                        existing.add(c.getString(c.getColumnIndex("name")));
                    }
                } finally {
                    c.close();
                }
                for (Field f : t.columns) {
                    if (!existing.contains(f.getName())) {
                        // This stub adds columns that an entity has gained, while xUtils 2 only
                        // creates a table if it is absent and does not alter an existing one.
                        db.execSQL("ALTER TABLE \"" + t.name + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
                    }
                }
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
            created.add(t.name);
        }
        return t;
    }

    private static String columnDef(Table t, Field f) {
        String def = "\"" + f.getName() + "\" " + sqlType(f.getType());
        if (f == t.id) {
            def += t.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
        }
        return def;
    }

    private static String sqlType(Class<?> c) {
        if (c == float.class || c == double.class || c == Float.class || c == Double.class) {
            return "REAL";
        }
        if (c == String.class || c == char.class || c == Character.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    /**
     * Only primitives, their wrappers and String become columns in this stub; xUtils 2 also stores
     * types such as java.util.Date and byte[] through its column converters.
     */
    private static boolean isSimple(Class<?> c) {
        return c.isPrimitive() || c == String.class || c == Boolean.class || c == Byte.class || c == Short.class
                || c == Integer.class || c == Long.class || c == Float.class || c == Double.class
                || c == Character.class;
    }

    private static boolean isZero(Object v) {
        return v == null || ((Number) v).longValue() == 0;
    }

    /** Converts a Java value into Long, Double, String or null. */
    private static Object toSql(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1L : 0L;
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v.toString();
    }

    private static void put(ContentValues values, String key, Object v) {
        Object s = toSql(v);
        if (s == null) {
            values.putNull(key);
        } else if (s instanceof Long) {
            values.put(key, (Long) s);
        } else if (s instanceof Double) {
            values.put(key, (Double) s);
        } else {
            values.put(key, (String) s);
        }
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field f, Object entity, long value) throws DbException {
        Class<?> c = f.getType();
        try {
            if (c == int.class || c == Integer.class) {
                f.set(entity, (int) value);
            } else {
                f.set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Columns of an entity: its non-static, non-transient fields of simple types, inherited ones included. */
    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        boolean autoId;

        Table(Class<?> type) {
            this.type = type;
            // This stub names a table by the class's simple name; xUtils 2 uses the @Table name,
            // or else the full class name with dots replaced by underscores.
            this.name = type.getSimpleName();
            Set<String> names = new HashSet<String>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || !isSimple(f.getType()) || !names.add(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.add(f);
                    if (f.isAnnotationPresent(Id.class)) {
                        id = f;
                    }
                }
            }
            if (id == null) {
                id = column("id");
            }
            if (id == null) {
                id = column("_id");
            }
            if (id != null) {
                Class<?> k = id.getType();
                autoId = k == int.class || k == long.class || k == Integer.class || k == Long.class;
            }
        }

        Field column(String n) {
            for (Field f : columns) {
                if (f.getName().equals(n)) {
                    return f;
                }
            }
            return null;
        }

        Object read(Cursor c) throws ReflectiveOperationException {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object o = ctor.newInstance();
            for (Field f : columns) {
                int i = c.getColumnIndex(f.getName());
                Class<?> k = f.getType();
                if (i < 0 || c.isNull(i)) {
                    if (!k.isPrimitive()) {
                        f.set(o, null);
                    }
                    continue;
                }
                Object v;
                if (k == boolean.class || k == Boolean.class) {
                    v = c.getLong(i) != 0;
                } else if (k == byte.class || k == Byte.class) {
                    v = (byte) c.getLong(i);
                } else if (k == short.class || k == Short.class) {
                    v = c.getShort(i);
                } else if (k == int.class || k == Integer.class) {
                    v = c.getInt(i);
                } else if (k == long.class || k == Long.class) {
                    v = c.getLong(i);
                } else if (k == float.class || k == Float.class) {
                    v = c.getFloat(i);
                } else if (k == double.class || k == Double.class) {
                    v = c.getDouble(i);
                } else if (k == char.class || k == Character.class) {
                    String s = c.getString(i);
                    v = s.isEmpty() ? '\0' : s.charAt(0);
                } else {
                    v = c.getString(i);
                }
                f.set(o, v);
            }
            return o;
        }
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }
}
