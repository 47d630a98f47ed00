// Stand-in for the MobSDK (ShareSDK's base, a service not rebuilt here): init has nothing to set up.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
