/*
 * Reads and writes booleans in the app's private preferences file, opened through AppContext, so
 * AppContext.init must have run first.
 */
package com.veltevio.cloudmachine.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltevio.cloudmachine.util.AppContext;

public class PrefsUtil {

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("cloudmachine", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        // apply saves in the background, but later reads see the value at once.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
