/*
 * Static helpers for app and device facts, read from BuildConfig and android.os.Build, plus a
 * shortcut to this app's page in the system settings.
 */
package com.common.module.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.common.module.BuildConfig;

public class AppUtils {

    public static String getVersionName(Context context) {
        // The version name and code come from BuildConfig, so they are fixed when the app is
        // built.
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode(Context context) {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * The store channel this build is published on.
     */
    public static String getChannel(Context context) {
        return "official";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getOsVersion() {
        // Returns the API level, for example 33 on Android 13, not the marketing version name.
        return Build.VERSION.SDK_INT;
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI tells the settings screen which app's details page to show.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an Activity, such as the Application, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
