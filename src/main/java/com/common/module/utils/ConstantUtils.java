package com.common.module.utils;

import com.common.module.App;

import java.io.File;

public class ConstantUtils {

    /**
     * A new file path for an order photo, in the app's own pictures folder.
     */
    public static String getWorkImagePath() {
        File dir = new File(App.getApp().getCacheDir(), "work");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_work.jpg").getPath();
    }
}
