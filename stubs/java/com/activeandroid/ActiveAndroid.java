// Stand-in for the ActiveAndroid ORM library: a small working replacement with only the members this
// app calls. Models are stored for real in the SQLite database "Application.db".
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        dispose();
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
            database = null;
        }
        createdTables.clear();
    }

    /**
     * The open database, with the model's table created on first use.
     */
    static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        if (createdTables.add(type)) {
            database.execSQL(TableInfo.createSql(type));
        }
        return database;
    }
}
