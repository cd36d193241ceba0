/*
 * Broadcast receiver for push registration and message intents. For a REGISTRATION intent, it
 * sends the registration_id to a registration server as one encrypted hex string, together with
 * the device id, optional phone digits, app name, locale, version and table name, and stores the
 * id locally on a success reply. A RECEIVE intent is routed by the static listener and
 * GcmStatus.appState. With no listener, or in the background, a notification is shown, and a popup
 * activity is also launched if the app is closed. A foreground app only gets the message passed to
 * the listener with code 0.
 */
package com.obvono.lib.gcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obvono.lib.AesEncryptor;
import com.obvono.lib.utils.AppResources;
import com.obvono.lib.utils.GcmStatus;
import com.obvono.lib.utils.Logger;
import com.obvono.lib.utils.PreferenceStore;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GcmReceiver extends BroadcastReceiver {

	/**
	 * Rebuilt on each registration from a dev or production default, or from GZ_GCM_URL when that
	 * preference is set, with device_info appended as a query parameter.
	 */
	private String serverUrl;

	/**
	 * Assigned at the start of onReceive; registerDevice and showNotification read it, so they
	 * rely on being reached from there.
	 */
	private PreferenceStore customPrefs;

	public GcmReceiver() {
		super();
	}

	/**
	 * Static so that the listener set by an activity persists across receiver instances, which are
	 * created per broadcast; null means no activity is listening.
	 */
	private static MessageListener sListener = null;

	/**
	 * Builder path for API 11 and up; any exception, including a ClassCastException when the icon
	 * is not a BitmapDrawable, is printed and null is returned.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Notification buildNotification(final Context context,
			final int iconId, final String appName, final String contentDesc,
			final PendingIntent pendingIntent) {

		Notification notification = null;
		try {
			Notification.Builder builder = new Notification.Builder(context);

			builder.setTicker(appName);
			builder.setWhen(System.currentTimeMillis());
			builder.setAutoCancel(true);
			builder.setDefaults(Notification.DEFAULT_SOUND);
			builder.setSmallIcon(iconId);

			Drawable icon = context.getResources().getDrawable(iconId);
			builder.setLargeIcon(((BitmapDrawable) icon).getBitmap());

			builder.setContentTitle(appName);
			builder.setContentText(contentDesc);

			builder.setContentIntent(pendingIntent);

			// Vibration pattern in milliseconds: no delay, vibrate 200, pause 200, vibrate 200.
			long[] vibrate = new long[] { 0, 200, 200, 200 };

			builder.setVibrate(vibrate);

			notification = builder.getNotification();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return notification;
	}

	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getExtras().getString("registration_id");
		Logger.info("test_gcm", "impo registration_id: " + registrationId );
		registerDevice(context, registrationId);
	}

	/**
	 * BaseActivity calls this with a forwarder on resume and with null on destroy; there is a
	 * single static slot, so the last call wins.
	 */
	public static void setListener(MessageListener listener) {
		sListener = listener;
	}

	private void handleMessage(Context context, Intent intent) {

		Intent popupIntent = new Intent();

		popupIntent.setComponent(new ComponentName(AppResources
				.getInstance(context).getPackageName(),
				"com.obvono.lib.utils.C2dmPushPopup"));

		popupIntent.putExtra("packageName", AppResources.getInstance(context).getPackageName());
		popupIntent.putExtra("msg", intent.getExtras().getString("msg"));
		// The notification is always shown; the popup is launched on top of it only when the app
		// is marked closed.
		showNotification(context, intent.getExtras().getString("msg"));
		Logger.debug("GCMReceiver", "Before run Activity1");
		if (GcmStatus.appState == GcmStatus.STATE_CLOSED) {
			PendingIntent sender = PendingIntent.getActivity(context, 0,
					popupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				Logger.debug("GCMReceiver", "Before run Activity2");
				sender.send();
			} catch (Exception e) {
				Logger.debug("GCMReceiver", "Before run Activity3");
				e.printStackTrace();

			}
		}
	}

	private void registerDevice(Context context, final String registrationId) {
		String deviceInfo = "";

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String device_id = "";
		// When a number is known, its digits are appended to the device id; for example, id A1 and
		// number +1 555-0100 give A1_15550100.
		String phone_number = telephonyManager.getLine1Number();

		if (phone_number == null || phone_number.length() == 0) {
			device_id = telephonyManager.getDeviceId();
		} else {
			device_id = telephonyManager.getDeviceId();
			phone_number = phone_number.replaceAll("\\D", "");
			device_id = device_id + "_" + phone_number;
		}
		
		AesEncryptor cipher = new AesEncryptor("AES/CBC/NoPadding");

		// Any exception here is printed and leaves deviceInfo empty, so the request still goes out
		// with an empty device_info.
		try {
			
			String packageName = AppResources.getInstance(context).getPackageName();
			
			// The last package segment is used, so a.b.demo gives demo.
			String[] appname = packageName.split("\\.");

			String strLocale = java.util.Locale.getDefault().toString().substring(0, 2);

			// May be null, in which case string concatenation appends the text null as the last
			// field.
			String tableName = customPrefs.getString("GZ_TABLE_NAME", null);
			
			PackageInfo mPackageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			
			String version = mPackageInfo.versionName;
			// Encrypted device fields, sent hex-encoded
			deviceInfo = AesEncryptor.toHex(cipher
					.encrypt(device_id + "::" + registrationId
							+ "::" + appname[appname.length-1] + "::" + strLocale + "::" + version + "::" + tableName));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
		// Logger.devMode only picks the default host; a stored GZ_GCM_URL overrides both, and the
		// hex deviceInfo needs no URL escaping.
		if (Logger.devMode) {
			if (customPrefs.getString(
					"GZ_GCM_URL", null) == null) {
				serverUrl = "http://dev.pushserver.example/aplatform/gcm/registDevice?device_info="
						+ deviceInfo;
			}else{
				serverUrl = customPrefs.getString("GZ_GCM_URL", null) + "?device_info=" + deviceInfo;
			}
		} else {
			if (customPrefs.getString(
					"GZ_GCM_URL", null) == null) {
				serverUrl = "http://ad.pushserver.example/aplatform/gcm/registDevice?device_info="
						+ deviceInfo;
			}else{
				serverUrl = customPrefs.getString("GZ_GCM_URL", null) + "?device_info=" + deviceInfo;
			}
		}

		HttpURLConnection connection = null;
		OutputStream os = null;
		ByteArrayOutputStream ba = null;
		BufferedReader es = null;
		try {

			URL url = new URL(serverUrl);

			connection = (HttpURLConnection) url.openConnection();

			// This is a process-wide system property, so it disables HTTP keep-alive for every
			// later connection, not just this one.
			System.setProperty("http.keepAlive", "false");
			connection.setAllowUserInteraction(true);
			connection.setDefaultUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			os = connection.getOutputStream();
			os.write(deviceInfo.getBytes());
			os.flush();
			os.close();
			es = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));

			ba = new ByteArrayOutputStream();
			int temp = 0;
			while ((temp = es.read()) != -1) {
				ba.write(temp);
			}
			ba.flush();
			byte[] responseBytes = ba.toByteArray();
			String response = new String(responseBytes, "utf-8");
			Logger.debug("test", "result : "+response);
			// Only an exact match stores the id; any other reply, or an exception, leaves the
			// stored registration_id unchanged.
			if(response.equals("0000")){
				customPrefs.putString("registration_id",
						registrationId);
			}
			ba.close();
			es.close();
			connection.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Repeats the closes for the case where an exception skipped the ones above.
			try {

				if (os != null) {

					os.close();
				}

				if (ba != null) {

					ba.close();
				}

				if (es != null) {
					es.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	public void showNotification(Context context, String message) {
		int icon = 0;

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		icon = AppResources
				.getInstance(context)
				.getIdentifier(customPrefs.getString(
						"GZ_ICON_NAME", "icon"), "drawable");

		Logger.debug("test", "" + icon);

		// Opens the activity class recorded by BaseActivity.onPause, or the package's launcher
		// activity if none was recorded; the fallback is an argument, so it is computed either
		// way.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(AppResources
				.getInstance(context).getPackageName(),
				customPrefs.getString(
						"GZ_MAIN_CLASS", context.getPackageManager()
								.getLaunchIntentForPackage(AppResources.getInstance(context).getPackageName())
								.getComponent().getClassName())));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		final int id = AppResources.getInstance(context)
				.getIdentifier("app_name", "string");

		CharSequence contentTitle = context.getString(id);

		Notification notification = null;
		// Older versions fill the notification fields and setLatestEventInfo directly, with the
		// same sound, auto-cancel and vibration as the builder path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			notification = buildNotification(context, icon, contentTitle
					.toString(), message, pendingIntent);
		} else {
			notification = new Notification(icon, message,
					System.currentTimeMillis());

			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			long[] vibrate = { 0, 200, 200, 200 };
			notification.vibrate = vibrate;

			notification.setLatestEventInfo(context, contentTitle, message,
					pendingIntent);
		}

		// A fixed id means each new message replaces the previous notification rather than
		// stacking.
		notificationManager.notify(2115637, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("test_gcm", "data:" + intent.getAction());

		 customPrefs = PreferenceStore.getInstance(context);

		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			// Null either before any BaseActivity has resumed or after onDestroy cleared it, so
			// the message is shown as a notification.
			if (sListener == null) {
				handleMessage(context, intent);
				Logger.info("test_gcm", "just called in onReceive!!");
			} else {
				// Code 1 tells the listener the message was also shown as a notification. Any
				// state other than background or foreground, with a listener set, drops the
				// message.
				if (GcmStatus.appState == GcmStatus.STATE_BACKGROUND) {
					handleMessage(context, intent);
					sListener.onResult(
							1,
							intent.getExtras().getString("msg"));
				} else if (GcmStatus.appState == GcmStatus.STATE_FOREGROUND) {
					sListener.onResult(
							0,
							intent.getExtras().getString("msg"));
				}
			}
		}

	}
}
