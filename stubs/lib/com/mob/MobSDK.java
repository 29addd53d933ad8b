// Stand-in for MobSDK (com.mob.MobSDK), the base of the ShareSDK sharing service. The app never
// initialises it, so it has no context to hand out.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static Context getContext() {
        return context;
    }
}
