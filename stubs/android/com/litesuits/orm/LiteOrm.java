package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the LiteOrm library on SQLiteOpenHelper: stores entity objects in a table per
 * class, made from the class by reflection on first use. The table is @Table's name (else the
 * class name), each non-static field a column (@Column's name, else the field name), the key the
 * @PrimaryKey field (else a field named "id", numbered by the database). Numbers and booleans are
 * stored as numbers, strings as text, anything else as JSON text.
 */
public class LiteOrm {

    private static class Entity {
        String table;
        Field key;
        boolean autoKey;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();
        boolean created;
    }

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Entity> entities = new HashMap<Class<?>, Entity>();
    private final Gson gson = new Gson();

    private LiteOrm(final DataBaseConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.onUpdateListener != null) {
                    config.onUpdateListener.onUpdate(db, oldVersion, newVersion);
                }
            }
        };
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    /** Inserts the object, or replaces the row with its key. Returns the row id. */
    public synchronized long save(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Inserts the object as a new row. Returns the row id, -1 when the key is taken. */
    public synchronized long insert(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Writes the object over the row with its key. Returns the number of rows changed, -1 for no object. */
    public synchronized int update(Object entity) {
        if (entity == null) return -1;
        Entity e = entity(entity.getClass());
        ContentValues values = values(e, entity);
        String keyColumn = e.columns.get(e.fields.indexOf(e.key));
        return db(e).update(e.table, values, keyColumn + " = ?", new String[]{values.getAsString(keyColumn)});
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Entity e = entity(builder.getQueryClass());
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = db(e).query(e.table, null, builder.getWhere(), builder.getWhereArgs(), null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(read(e, builder.getQueryClass(), c));
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void close() {
        helper.close();
    }

    private long write(Object entity, int conflict) {
        Entity e = entity(entity.getClass());
        ContentValues values = values(e, entity);
        String keyColumn = e.columns.get(e.fields.indexOf(e.key));
        Long key = values.getAsLong(keyColumn);
        boolean numbered = e.autoKey && (key == null || key == 0);
        if (numbered) {
            values.remove(keyColumn);
        }
        long id = db(e).insertWithOnConflict(e.table, null, values, conflict);
        if (numbered && id != -1) {
            try {
                e.key.set(entity, e.key.getType() == long.class || e.key.getType() == Long.class ? (Object) id : (Object) (int) id);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
        return id;
    }

    /** The writable database, with the entity's table created on first use. */
    private SQLiteDatabase db(Entity e) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!e.created) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(e.table).append(" (");
            for (int i = 0; i < e.fields.size(); i++) {
                Field f = e.fields.get(i);
                sql.append(i > 0 ? ", " : "").append(e.columns.get(i)).append(' ').append(sqlType(f.getType()));
                if (f == e.key) {
                    sql.append(e.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(')').toString());
            e.created = true;
        }
        return db;
    }

    private Entity entity(Class<?> cls) {
        Entity e = entities.get(cls);
        if (e != null) {
            return e;
        }
        e = new Entity();
        Table table = cls.getAnnotation(Table.class);
        e.table = table != null ? table.value() : cls.getSimpleName();
        Field idField = null;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                Column column = f.getAnnotation(Column.class);
                e.fields.add(f);
                e.columns.add(column != null ? column.value() : f.getName());
                PrimaryKey key = f.getAnnotation(PrimaryKey.class);
                if (key != null) {
                    e.key = f;
                    e.autoKey = key.value() == AssignType.AUTO_INCREMENT;
                } else if (f.getName().equals("id")) {
                    idField = f;
                }
            }
        }
        if (e.key == null) {
            if (idField == null) {
                throw new IllegalArgumentException(cls.getName() + " has no primary key");
            }
            e.key = idField;
            e.autoKey = sqlType(idField.getType()).equals("INTEGER");
        }
        entities.put(cls, e);
        return e;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private ContentValues values(Entity e, Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < e.fields.size(); i++) {
                Object v = e.fields.get(i).get(entity);
                String column = e.columns.get(i);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column, ((Number) v).longValue());
                } else if (v instanceof String) {
                    values.put(column, (String) v);
                } else {
                    values.put(column, gson.toJson(v));
                }
            }
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
        return values;
    }

    private <T> T read(Entity e, Class<T> cls, Cursor c) throws Exception {
        Constructor<T> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (int i = 0; i < e.fields.size(); i++) {
            int index = c.getColumnIndex(e.columns.get(i));
            if (index < 0 || c.isNull(index)) {
                continue;
            }
            Field f = e.fields.get(i);
            Class<?> t = f.getType();
            Object v;
            if (t == int.class || t == Integer.class) {
                v = c.getInt(index);
            } else if (t == long.class || t == Long.class) {
                v = c.getLong(index);
            } else if (t == short.class || t == Short.class) {
                v = c.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) c.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                v = c.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                v = c.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                v = c.getDouble(index);
            } else if (t == String.class) {
                v = c.getString(index);
            } else {
                v = gson.fromJson(c.getString(index), f.getGenericType());
            }
            f.set(entity, v);
        }
        return entity;
    }
}
