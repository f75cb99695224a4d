/*
 * Lazily creates one shared wrapper around a single SharedPreferences file opened with
 * MODE_MULTI_PROCESS. It exposes typed reads and writes, and each write is committed at once.
 */
package com.belranex.videobook.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belranex.videobook.MyApplication;

public class PreferenceUtils {

    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private static volatile PreferenceUtils instance;
    private static final String PREF_NAME = "IReader_pref";

    private PreferenceUtils() {
        prefs = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        // One editor is created here and reused by every put method.
        editor = prefs.edit();
    }

    /**
     * Double-checked locking on the volatile field makes sure the instance is created at most once
     * across threads.
     */
    public static PreferenceUtils getInstance() {
        if (instance == null) {
            synchronized (PreferenceUtils.class) {
                if (instance == null) {
                    instance = new PreferenceUtils();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defultValue) {
        return prefs.getBoolean(key, defultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key) {
        // Returns an empty string when the key is absent.
        return prefs.getString(key, "");
    }

    public String getString(String key, String defaultValue){
        return prefs.getString(key,defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously and returns only after the write finishes, so each put
        // blocks its caller. The returned success flag is discarded.
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
