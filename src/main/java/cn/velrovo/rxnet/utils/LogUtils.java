/*
 * Writes info-level log lines under the tag RxNet, formatting the message with String.format.
 */
package cn.velrovo.rxnet.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "RxNet";

    public static void i(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }
}
