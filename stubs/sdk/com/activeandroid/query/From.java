// Stand-in for ActiveAndroid (not served here): the FROM part of a query; where/and clauses are joined with AND and their
// values are bound as SQL parameters (null, numbers and booleans keep their type; a Model binds its id).
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (args != null) {
            arguments.addAll(Arrays.asList(args));
        }
        return this;
    }

    public From and(String clause, Object... args) {
        return where(clause, args);
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(Cache.getTableName(type));
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        Cursor cursor = Cache.openDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < arguments.size(); i++) {
                    bind(query, i + 1, arguments.get(i));
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, toSql(), null, null);
        try {
            while (cursor.moveToNext()) {
                // Each row becomes a new instance. ActiveAndroid first looks in its entity cache
                // for an object with the same id and reuses it.
                T row = (T) type.newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("A Model needs a public no-argument constructor: " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        String previous = limit;
        limit = "1";
        try {
            List<T> rows = execute();
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            limit = previous;
        }
    }

    /**
     * Values keep their SQL type when bound here, and a null binds SQL NULL. ActiveAndroid binds
     * every argument as text, with a boolean as 1 or 0 and a Model as its id.
     */
    private static void bind(SQLiteQuery query, int index, Object value) {
        if (value == null) {
            query.bindNull(index);
        } else if (value instanceof Boolean) {
            query.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            query.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            query.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Model) {
            Long id = ((Model) value).getId();
            if (id == null) {
                query.bindNull(index);
            } else {
                query.bindLong(index, id);
            }
        } else {
            query.bindString(index, value.toString());
        }
    }
}
