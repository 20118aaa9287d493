// Stand-in for the Bugly crash-report SDK, a service that would call its maker's servers;
// it does nothing but keep the app's call working.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        // No recording, no network.
    }
}
