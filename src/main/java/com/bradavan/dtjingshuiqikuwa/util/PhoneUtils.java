/*
 * Reads the installed version name of the running package from the package manager, and gives an
 * empty string instead of failing.
 */
package com.bradavan.dtjingshuiqikuwa.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneUtils {

    /**
     * 应用版本名, "" when unknown.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no version name set gives null here, which callers get as "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
