/*
 * Stores one salt string per user name in a private preferences file, under keys prefixed with
 * salt_.
 */
package com.veltevio.cloudmachine.hx;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltevio.cloudmachine.util.AppContext;

/**
 * The salt stored for each user name.
 */
public class HXPreferenceUtils {

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("hx_user", Context.MODE_PRIVATE);
    }

    public static void setSalt(String userName, String salt) {
        // apply writes to disk in the background, but a getSalt call right after already sees the
        // new value.
        prefs().edit().putString("salt_" + userName, salt).apply();
    }

    public static String getSalt(String userName, String defaultValue) {
        return prefs().getString("salt_" + userName, defaultValue);
    }
}
