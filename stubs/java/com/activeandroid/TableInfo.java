// Stand-in for the ActiveAndroid ORM library: maps a model class to its table by reflection over the
// fields marked @Column (String → TEXT, int → INTEGER), plus the row id column "Id", and reads rows back.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class TableInfo {

    private TableInfo() {
    }

    static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    static String createSql(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            // ActiveAndroid gives long and boolean fields INTEGER columns and float or double
            // fields REAL columns; this stub gives every type other than int a TEXT column.
            sql.append(", ").append(columnName(field)).append(field.getType() == int.class ? " INTEGER" : " TEXT");
        }
        return sql.append(")").toString();
    }

    static ContentValues toValues(Model model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(model.getClass())) {
            Object value = field.get(model);
            if (value == null) {
                values.putNull(columnName(field));
            } else if (field.getType() == int.class) {
                values.put(columnName(field), (Integer) value);
            } else {
                values.put(columnName(field), value.toString());
            }
        }
        return values;
    }

    static void fromCursor(Model model, Cursor cursor) throws IllegalAccessException {
        for (Field field : columns(model.getClass())) {
            int index = cursor.getColumnIndexOrThrow(columnName(field));
            if (field.getType() == int.class) {
                field.setInt(model, cursor.getInt(index));
            } else {
                // Every non-int column is read back as a String, so a field of another type fails
                // in Field.set with IllegalArgumentException, where ActiveAndroid converts the
                // value by the field's type.
                field.set(model, cursor.getString(index));
            }
        }
    }

    /**
     * The first row of the model's table matching where (null = any row), or null.
     */
    public static Model first(Class<? extends Model> type, String where, String[] args) {
        SQLiteDatabase db = ActiveAndroid.getDatabase(type);
        Cursor cursor = db.query(tableName(type), null, where, args, null, null, "Id", "1");
        try {
            return cursor.moveToFirst() ? Model.load(type, cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
