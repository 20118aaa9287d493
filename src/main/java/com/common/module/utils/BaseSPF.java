/*
 * Subclasses store typed values by key through the protected read and write pairs. Every call
 * fetches the preferences file named fileName, in private mode, from the App, and every write
 * commits through apply.
 */
package com.common.module.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.module.App;

/**
 * A named SharedPreferences file of the app. It works before MMKV is set up, as soon as the App
 * exists.
 */
public class BaseSPF {
    private final String fileName;

    public BaseSPF(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences preferences() {
        // The file is looked up on each call; the platform hands back the same instance for the
        // same name, so the repeated lookup costs little.
        return App.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    protected void writeBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // a write already sees the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    protected boolean readBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    protected void writeString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    protected String readString(String key) {
        // A missing key reads as "". Writing null through writeString removes the key, so it also
        // reads back as "".
        return preferences().getString(key, "");
    }

    protected void writeLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    protected long readLong(String key) {
        // Missing long and int keys both read as 0, so a stored 0 can't be told apart from an
        // unset key.
        return preferences().getLong(key, 0L);
    }

    protected void writeInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    protected int readInt(String key) {
        return preferences().getInt(key, 0);
    }
}
