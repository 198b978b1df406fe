/*
 * Stores and reads string settings in the app's default SharedPreferences through the application
 * instance.
 */
package com.dorsalin.outsidepays.utils;

import android.preference.PreferenceManager;

import com.dorsalin.outsidepays.MyApplication;

/**
 * SharedPreference保存和读取util
 */
public class PreferenceUtil {
	public static void putPreference(String key, String value) {
		// commit writes to storage synchronously on the calling thread.
		PreferenceManager.getDefaultSharedPreferences(MyApplication.instance2).edit().putString(key, value).commit();
	}

	public static String getPreference(String key) {
		// Returns null when the key was never stored.
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.instance2).getString(key, null);
	}
}
