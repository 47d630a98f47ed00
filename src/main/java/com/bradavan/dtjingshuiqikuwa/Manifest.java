/*
 * Holds the custom JPush message permission name as a constant string.
 */
package com.bradavan.dtjingshuiqikuwa;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bradavan.dtjingshuiqikuwa.permission.JPUSH_MESSAGE";
    }
}
