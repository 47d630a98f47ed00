// Stand-in for the ActiveAndroid ORM library: the start of a query, new Select().from(X.class).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }
}
