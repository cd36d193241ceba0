/*
 * Stand-in for the push (GCM) client registrar (Google's push service can't be had here).
 * register makes a registration id, keeps it and broadcasts REGISTRATION with it to the app;
 * unregister clears it.
 */
package com.b.a.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class c {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm_client", Context.MODE_PRIVATE);
	}

	// check the device
	public static void a(Context context) {
	}

	// check the manifest
	public static void b(Context context) {
	}

	// the registration id, "" when not registered
	public static String f(Context context) {
		return prefs(context).getString("registration_id", "");
	}

	// register for the sender
	public static void a(Context context, String senderId) {
		String registrationId = UUID.randomUUID().toString().replace("-", "");
		prefs(context).edit().putString("registration_id", registrationId).commit();

		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setPackage(context.getPackageName());
		intent.putExtra("registration_id", registrationId);
		context.sendBroadcast(intent);
	}

	// unregister
	public static void c(Context context) {
		prefs(context).edit().remove("registration_id").commit();
	}
}
