/*
 * Formats epoch milliseconds as date strings in the device's time zone.
 */
package com.common.module.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDateByYYMMDDHHmm(long time) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe.
        // Passing 0 gives "1970-01-01 08:00" on a device set to UTC+8.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String formatDateByYYMMDDHHmmss(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public static String formatDateByYYMMDD(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
