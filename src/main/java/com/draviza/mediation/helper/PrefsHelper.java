/*
 * Each call opens the private "draviza" preferences through DraviZa's stored activity, so
 * DraviZa.initialize must have run first. Writes use apply, which updates memory at once and saves
 * to disk in the background.
 */
package com.draviza.mediation.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.draviza.mediation.DraviZa;

/** The library's one preferences file, opened from the activity the SDK was started with. */
public class PrefsHelper {

    private static SharedPreferences prefs() {
        return DraviZa.Instance().getActivity().getSharedPreferences("draviza", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
