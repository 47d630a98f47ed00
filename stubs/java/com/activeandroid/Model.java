// Stand-in for the ActiveAndroid ORM library: the base of a stored model. save() inserts the row or
// updates it by its row id; delete() removes it.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        try {
            if (mId == null) {
                mId = db.insertOrThrow(TableInfo.tableName(getClass()), null, TableInfo.toValues(this));
            } else {
                db.update(TableInfo.tableName(getClass()), TableInfo.toValues(this), "Id=?",
                        new String[]{mId.toString()});
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            ActiveAndroid.getDatabase(getClass()).delete(TableInfo.tableName(getClass()), "Id=?",
                    new String[]{mId.toString()});
            mId = null;
        }
    }

    /**
     * Builds a model from the cursor's current row.
     */
    static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            TableInfo.fromCursor(model, cursor);
            return model;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
