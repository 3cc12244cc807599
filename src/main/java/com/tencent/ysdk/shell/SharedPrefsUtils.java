/*
 * SharedPreferences helpers that tolerate bad input: writes are skipped and reads return the
 * default when the preferences object is null or the key is empty.
 */
package com.tencent.ysdk.shell;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefsUtils {

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            // apply writes asynchronously, so the value is visible in this process at once but
            // reaches disk later.
            editor.putBoolean(key, value).apply();
        }
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putString(key, value).apply();
        }
    }

    public static String getString(SharedPreferences prefs, String key, String defValue) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        // Reading a key that was stored with a non-string type makes SharedPreferences throw
        // ClassCastException.
        return prefs.getString(key, defValue);
    }

}
