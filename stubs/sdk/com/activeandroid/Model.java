// Stand-in for ActiveAndroid (not served here): a row object; save() inserts it (no id yet) or updates its row.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        String table = Cache.getTableName(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : Cache.columnFields(getClass())) {
                put(values, Cache.columnName(field), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            // insertOrThrow throws when the insert fails. ActiveAndroid's save uses insert, which
            // returns -1 on failure instead of throwing.
            mId = Cache.openDatabase().insertOrThrow(table, null, values);
        } else {
            Cache.openDatabase().update(table, values, Cache.ID_COLUMN + "=?", new String[]{mId.toString()});
        }
        return mId;
    }

    /** Fills the id and the @Column fields from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(Cache.ID_COLUMN);
        if (idIndex >= 0) {
            mId = cursor.getLong(idIndex);
        }
        try {
            for (Field field : Cache.columnFields(getClass())) {
                int index = cursor.getColumnIndex(Cache.columnName(field));
                if (index < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (t == String.class) {
                    field.set(this, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(this, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(this, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(this, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(this, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(this, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(this, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(this, cursor.getFloat(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            throw new IllegalArgumentException("Unsupported column value: " + value.getClass().getName());
        }
    }
}
