// Stand-in for the Umeng common SDK configuration, a service that would call its maker's
// servers; it only keeps a few flags so callers (and tests) can see what was set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean preInit;
    private static boolean init;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        preInit = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType,
            String pushSecret) {
        init = true;
    }

    public static boolean isInit() {
        return init;
    }

    public static boolean isPreInit() {
        return preInit;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
