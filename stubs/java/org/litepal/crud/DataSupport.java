/*
 * Stand-in for org.litepal.crud.DataSupport of the LitePal ORM (org.litepal.android:core), which no
 * registry here serves. Own code, only the members the callers use: a small ORM over
 * android.database.sqlite. Each model class gets a table named after it in the app's database file
 * (databases/litepal.db, so rows survive an app restart) with an "id" key, one column per stored field
 * (non-static, non-transient, of a simple type) and a "<field>_id" column for a field holding another
 * model, which is loaded back when reading. Values are always bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<String> checkedTables = new HashSet<>();

    private long baseObjId;

    /**
     * Inserts the model, or updates its row once it has one; sets its id.
     */
    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                ContentValues values = new ContentValues();
                for (Field field : storedFields(getClass())) {
                    putValue(values, field, field.get(this));
                }
                SQLiteDatabase database = table(getClass());
                if (baseObjId > 0 && database.update(getClass().getSimpleName(), values, "id = ?",
                        new String[]{String.valueOf(baseObjId)}) > 0) {
                    return true;
                }
                long rowId = database.insert(getClass().getSimpleName(), null, values);
                if (rowId == -1) {
                    return false;
                }
                setId(this, rowId);
                return true;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * conditions[0] is the WHERE clause with "?" placeholders, the rest are its values.
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy, String limit) {
        synchronized (DataSupport.class) {
            List<T> list = new ArrayList<>();
            Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, where, args, null, null, orderBy, limit);
            try {
                while (cursor.moveToNext()) {
                    list.add(read(modelClass, cursor));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
            return list;
        }
    }

    private static <T> T read(Class<T> modelClass, Cursor cursor) throws ReflectiveOperationException {
        Constructor<T> constructor = modelClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        T model = constructor.newInstance();
        setId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        for (Field field : storedFields(modelClass)) {
            int index = cursor.getColumnIndexOrThrow(columnName(field));
            if (cursor.isNull(index)) {
                if (!field.getType().isPrimitive()) {
                    field.set(model, null);
                }
                continue;
            }
            Class<?> type = field.getType();
            if (DataSupport.class.isAssignableFrom(type)) {
                List<?> owner = query(type, "id = ?", new String[]{cursor.getString(index)}, null, "1");
                field.set(model, owner.isEmpty() ? null : owner.get(0));
            } else if (type == String.class) {
                field.set(model, cursor.getString(index));
            } else if (type == long.class) {
                field.set(model, cursor.getLong(index));
            } else if (type == boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            }
        }
        return model;
    }

    private static void putValue(ContentValues values, Field field, Object value) {
        String column = columnName(field);
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof DataSupport) {
            long ownerId = ((DataSupport) value).baseObjId;
            if (ownerId > 0) {
                values.put(column, ownerId);
            } else {
                values.putNull(column);
            }
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            values.put(column, value.toString());
        }
    }

    /**
     * Sets the row id on the model and on its own "id" field, if it has one.
     */
    private static void setId(Object model, long id) {
        ((DataSupport) model).baseObjId = id;
        for (Class<?> c = model.getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ("id".equalsIgnoreCase(field.getName()) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    try {
                        field.set(model, id);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }

    private static List<Field> storedFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || "id".equalsIgnoreCase(field.getName()) || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        return DataSupport.class.isAssignableFrom(field.getType()) ? field.getName() + "_id" : field.getName();
    }

    /**
     * The SQLite type of a stored field (the models hold text, flags, numbers and other models), or null for a
     * field that is not stored.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == long.class || type == boolean.class || DataSupport.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        return null;
    }

    /**
     * The database, with the model's table created or given its missing columns on first use.
     */
    private static SQLiteDatabase table(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (db == null || dbContext != context) {
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            dbContext = context;
            checkedTables.clear();
        }
        String table = modelClass.getSimpleName();
        if (checkedTables.add(table)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> columns = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            for (Field field : storedFields(modelClass)) {
                if (!columns.contains(columnName(field).toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + columnName(field) + " " + columnType(field.getType()));
                }
            }
        }
        return db;
    }
}
