/*
 * Forwards debug and info messages to android.util.Log only while devMode is true; otherwise both
 * calls do nothing.
 */
package com.obvono.lib.utils;

import android.util.Log;

public class Logger {
	// development builds log, and register with the development push server
	public static boolean devMode = false;

	public static void debug(String tag, String message) {
		if (devMode) {
			Log.d(tag, message);
		}
	}

	public static void info(String tag, String message) {
		if (devMode) {
			Log.i(tag, message);
		}
	}
}
