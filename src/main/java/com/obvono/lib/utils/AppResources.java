/*
 * Caches one instance per application context and rebuilds it when a different one is passed.
 */
package com.obvono.lib.utils;

import android.content.Context;

// Looks up the application's resources by name, so that the library needs no R of its own
public class AppResources {
	private static AppResources instance = null;

	private Context context;

	private AppResources(Context context) {
		// Keeps the application context rather than the caller's, so an activity passed in is not
		// held alive.
		this.context = context.getApplicationContext();
	}

	public static AppResources getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AppResources(context);
		}
		return instance;
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	public int getIdentifier(String name, String type) {
		// Resources.getIdentifier returns 0 when no resource of that name and type exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
