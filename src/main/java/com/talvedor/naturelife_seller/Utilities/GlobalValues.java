/*
 * Wraps one private preferences file with typed put and get pairs. Each put writes synchronously
 * with commit, so a value is on disk before the call returns and any later GlobalValues instance
 * reads it.
 */
package com.talvedor.naturelife_seller.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the screens hand to each other (page flags, map result, FCM token), kept in one
 * SharedPreferences file so they outlast the process. Absent keys read as "", 0 or false.
 */
public class GlobalValues {

    private final SharedPreferences preferences;

    public GlobalValues(Context context) {
        preferences = context.getSharedPreferences("GlobalValues", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // commit blocks the calling thread until the write finishes, unlike apply.
        preferences.edit().putString(key, value).commit();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Reading a key saved with a different put type throws ClassCastException rather than
     * returning the default.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
