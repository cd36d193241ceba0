/*
 * Drives the app under Robolectric through push registration, incoming pushes and reminder alarms,
 * checking the app's shared preferences, the notification manager, the started activities and a
 * local PushServer. A push is simulated by broadcasting the receive intent to the app's own
 * package and idling the main looper. What the app's listener returned is read back from the
 * "receiveResult" log tag, which the app writes only while Logger.devMode is on. All tests share
 * the one Application and the app's static fields, so the first test puts the server URL back in
 * its finally block.
 */
package com.obvono.iracingmk_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.obvono.lib.gcm.GcmReceiver;
import com.obvono.lib.utils.C2dmPushPopup;
import com.obvono.lib.utils.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushAndRemindersTest {
	/**
	 * Notification id the app's push handling posts under; pushNotification looks only at this id,
	 * so a notification posted under any other id reads as null.
	 */
	private static final int PUSH_NOTIFICATION = 2115637;
	private final Application app = RuntimeEnvironment.getApplication();

	private String registrationId() {
		// Reads the app's own preferences file, named after the package, and gives null when
		// nothing is stored there, unlike the registrar stub's "" from its "gcm_client" file.
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("registration_id", null);
	}

	private Notification pushNotification() {
		// Null when nothing has been posted under the id; the foreground check below relies on
		// that.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(PUSH_NOTIFICATION);
	}

	// what reached the app's push listener (it logs in development mode)
	private String push(String message) {
		// The log is cleared first, so only this push's entries are read, and devMode is on only
		// while the broadcast is handled.
		Logger.devMode = true;
		ShadowLog.clear();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("msg", message));
		// The broadcast is delivered only once the main looper runs; the result stays "" when
		// nothing was logged under the tag, as when the app is closed.
		shadowOf(Looper.getMainLooper()).idle();
		Logger.devMode = false;
		String results = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("receiveResult")) {
			results += item.msg;
		}
		return results;
	}

	@Test
	public void startRegistersTheDeviceWithThePushServer() throws Exception {
		String pushServer = AppConstants.pushServerUrl;
		// Port 0 lets the system pick a free port, which port() reads back so the app can be
		// pointed at this server.
		PushServer server = PushServer.start(0);
		AppConstants.pushServerUrl = "http://localhost:" + server.port() + "/push";
		try {
			// One full lifecycle must register: the id in the app's preferences equals the
			// registrar's, and the server got exactly one hex device_info value.
			MainStartTest.start().pause().stop().destroy();
			assertEquals(GCMRegistrar.getRegistrationId(app), registrationId());
			assertEquals(1, server.devices.size());
			assertTrue(server.devices.get(0).matches("[0-9a-f]+"));

			// A different server answer on the next start still sends device_info again, yet
			// leaves the stored id unchanged.
			server.registered = "9999";
			String stored = registrationId();
			MainStartTest.start();
			assertEquals(2, server.devices.size());
			assertEquals(stored, registrationId());
		} finally {
			AppConstants.pushServerUrl = pushServer;
			server.stop();
		}
	}

	@Test
	public void messagesGoByAppState() {
		// With no listener set and Main not started, a push becomes a notification that opens
		// Main; cancelAll clears it so the later lookups see only new ones.
		GcmReceiver.setListener(null);
		push("before any pause");
		assertEquals(Main.class.getName(), shadowOf(pushNotification().contentIntent).getSavedIntent().getComponent().getClassName());
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

		ActivityController<Main> controller = MainStartTest.start();
		// Foreground: the listener answers 0 (spelled "receiveReult", as the app logs it) and
		// nothing is posted.
		assertEquals("receiveReult : 0", push("in the foreground"));
		assertNull(pushNotification());

		controller.pause();
		// Paused: the listener answers 1, and the message becomes a notification with the app icon
		// that reopens Main.
		assertEquals("receiveReult : 1", push("in the background"));
		assertEquals("in the background", shadowOf(pushNotification()).getContentText().toString());
		Intent open = shadowOf(pushNotification().contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), open.getComponent().getClassName());
		assertEquals(R.drawable.icon, pushNotification().getSmallIcon().getResId());

		controller.stop().destroy();
		// Cleared so that the next started activity read below is the popup, not an earlier launch
		// of Main.
		shadowOf(app).clearNextStartedActivities();
		// Destroyed: nothing reaches the listener, yet the push still gives both a notification
		// and a started C2dmPushPopup.
		assertEquals("", push("while closed"));
		assertEquals("while closed", shadowOf(pushNotification()).getContentText().toString());
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(C2dmPushPopup.class.getName(), popup.getComponent().getClassName());

		C2dmPushPopup shown = Robolectric.buildActivity(C2dmPushPopup.class, popup).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("while closed", shadowOf(dialog).getMessage().toString());
		// The positive button finishes the popup; idling runs anything the click posted before the
		// check.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown.isFinishing());
	}

	@Test
	public void remindersAreCancelledAtStartSetAtExitAndNotify() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Leaving the app schedules one reminder alarm, and starting it again cancels every
		// scheduled one.
		MainStartTest.start().pause().stop().destroy();
		assertEquals(1, alarms.getScheduledAlarms().size());
		MainStartTest.start();
		assertEquals(0, alarms.getScheduledAlarms().size());

		WebWrapper.notiFullEnabled = true;
		WebWrapper.scheduleAlarm("EnergyAlarm", 60);
		WebWrapper.scheduleAlarm("ReturnAlarm", Main.RETURN_REMINDER);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every alarm is fired at once, whatever its time; idling then lets the receivers post
		// their notifications.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarms.fireAlarm(alarm);
		}
		shadowOf(Looper.getMainLooper()).idle();

		String texts = "";
		for (Notification notification : shadowOf(notifications).getAllNotifications()) {
			texts += shadowOf(notification).getContentText() + "|";
		}
		// Texts are joined with "|", so this also checks that the energy text ends right there.
		assertTrue(texts, texts.contains("Your energy is full.|"));
		assertTrue(texts, texts.contains("You have not accessed the game for 3 days or more."));
	}
}
