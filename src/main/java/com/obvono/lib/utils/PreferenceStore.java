/*
 * Each getInstance builds a new wrapper over the same private preferences file, which is named
 * after the package.
 */
package com.obvono.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

// The library's settings (GZ_*, registration_id), kept in the app's own preferences file
public class PreferenceStore {
	private final SharedPreferences prefs;

	private PreferenceStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static PreferenceStore getInstance(Context context) {
		return new PreferenceStore(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE));
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread, so the value is stored by the time
		// putString returns.
		prefs.edit().putString(key, value).commit();
	}
}
