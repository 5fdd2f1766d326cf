// Stand-in for ActiveAndroid (not served here): holds the open database and creates each Model's table on first use
// (an "Id" INTEGER PRIMARY KEY column plus one column per @Column field). Plumbing for Model and query.From.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Cache {
    static final String DATABASE_NAME = "Application.db";
    static final String ID_COLUMN = "Id";

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, String> CREATED_TABLES = new HashMap<>();

    private Cache() {
    }

    static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // A second call with the same application context keeps the open database, while a call
        // with another context closes it and reopens it; ActiveAndroid instead ignores any repeat
        // initialize once it is initialized.
        if (helper != null && context == app) {
            return;
        }
        dispose();
        context = app;
        helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static synchronized void dispose() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        context = null;
        CREATED_TABLES.clear();
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    /** The table's name; the table is created if this database does not have it yet. */
    public static synchronized String getTableName(Class<? extends Model> type) {
        String name = CREATED_TABLES.get(type);
        if (name != null) {
            return name;
        }
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        // Each table is created lazily, the first time its class is used after initialize.
        // ActiveAndroid creates the tables of all models when its database is first created.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnFields(type)) {
            sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field.getType()));
        }
        openDatabase().execSQL(sql.append(')').toString());
        CREATED_TABLES.put(type, name);
        return name;
    }

    /** The @Column fields of the class and its superclasses up to Model, made accessible. */
    static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static String columnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    /**
     * Only strings, integral, boolean and floating-point fields map to a column type, and any
     * other field type throws here. ActiveAndroid also stores Model references by their id and
     * other types through its type serializers.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        throw new IllegalArgumentException("Unsupported column type: " + t.getName());
    }
}
