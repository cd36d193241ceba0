/*
 * Stand-in for the push client's registrar (GCMRegistrar of Google's GCM client library; Google's push service
 * can't be had here).
 * register makes a registration id, keeps it and broadcasts REGISTRATION with it to the app;
 * unregister clears it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class GCMRegistrar {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm_client", Context.MODE_PRIVATE);
	}

	/**
	 * Does nothing; the library throws on devices without GCM support.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	// "" when not registered
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("registration_id", "");
	}

	public static void register(Context context, String senderId) {
		// Made here at once; the library's id comes later from the service.
		String registrationId = UUID.randomUUID().toString().replace("-", "");
		prefs(context).edit().putString("registration_id", registrationId).commit();

		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setPackage(context.getPackageName());
		intent.putExtra("registration_id", registrationId);
		context.sendBroadcast(intent);
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove("registration_id").commit();
	}
}
