// Stand-in for the ActiveAndroid ORM library: a SELECT over one model's table with an optional WHERE.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class From {

    private final Class<? extends Model> type;
    private String where;
    private String[] args;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /**
     * The first matching row, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        return (T) TableInfo.first(type, where, args);
    }
}
