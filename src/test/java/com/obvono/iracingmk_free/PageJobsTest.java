/*
 * Robolectric tests of what the web view client, tab bar, JavaScript bridge and lifecycle do for
 * each game page. JUnit builds a new instance for each test method, so the field initialisers
 * start a fresh Main every time. The tests call the client's onPageStarted and onPageFinished
 * directly with gameUrl-based URLs instead of loading pages. Results are read from dialogs,
 * intents, shadows of system services, shared preferences and private fields fetched through
 * MainStartTest.hidden.
 */
package com.obvono.iracingmk_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {
	private final ActivityController<Main> controller = MainStartTest.start();
	private final Main main = controller.get();
	private final WebView webView = main.webWrapper.webView;
	/**
	 * The client installed on the web view, used to simulate page navigation.
	 */
	private final WebViewClient client = shadowOf(webView).getWebViewClient();
	private final String base = AppConstants.gameUrl;

	private int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private SharedPreferences prefs() {
		// The same preferences file that PreferenceStore uses, named after the package.
		return main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
	}

	private AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void tabClickSelectsTheTabAndLoadsItsPage() {
		// Tab 3 pairs with pageNames[3], "unit.php", and with menuIconsSelected[3], tab_unit_on.
		WebWrapper.menuButtons[3].performClick();

		assertEquals(R.drawable.tab_unit_on, backgroundOf(WebWrapper.menuButtons[3]));
		assertEquals(base + "unit.php", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void pageStartShowsAlertsAndOpensUrls() {
		// The dialog's title and message come from the query, URL-decoded, so "New%20car" shows as
		// "New car".
		client.onPageStarted(webView, base + "alert.php?title=Hello&message=New%20car", null);
		assertEquals("Hello", shadowOf(latestDialog()).getTitle().toString());
		assertEquals("New car", shadowOf(latestDialog()).getMessage().toString());

		// openURL.php decodes its url parameter and opens it with an ACTION_VIEW intent.
		client.onPageStarted(webView, base + "openURL.php?url=http%3A%2F%2Flocalhost%2Fnews", null);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/news", view.getDataString());
	}

	@Test
	public void pageStartStoresSettingsSetsBadgesVibratesAndClicks() throws Exception {
		WebWrapper.vibrateEnabled = true;
		WebWrapper.soundEnabled = true;
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);

		client.onPageStarted(webView, base + "vib.php", null);
		// vib.php vibrates for 500 ms because vibrateEnabled was set.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());

		client.onPageStarted(webView, base + "noti.php?num=3", null);
		client.onPageStarted(webView, base + "noti2.php?num=4", null);
		// badgeTexts is static, so null is passed as the host. noti.php fills badge 0 and
		// noti2.php fills badge 1, which badgeTabs place on tabs 0 and 5.
		TextView[] badges = (TextView[]) MainStartTest.hidden(null, "badgeTexts");
		assertEquals("3", badges[0].getText().toString());
		assertEquals("4", badges[1].getText().toString());
		assertEquals(View.VISIBLE, badges[0].getVisibility());

		client.onPageStarted(webView, base + "home.php", null);
		SoundPool sounds = (SoundPool) MainStartTest.hidden(main.webWrapper, "soundPool");
		// Starting a tab page with soundEnabled plays the click sound.
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click));

		// setting_id 1 is vibration, matching the option order in ResultHandler; a value of 0
		// turns it off.
		client.onPageStarted(webView, base + "setting.php?setting_id=1&setting_value=0", null);
		assertFalse(WebWrapper.vibrateEnabled);
		assertFalse(prefs().getBoolean("", true));
	}

	@Test
	public void pageStartIgnoresUnknownSettingIdsAndMissingParameters() {
		WebWrapper.soundEnabled = true;
		WebWrapper.vibrateEnabled = true;
		// Ids outside 0..4 are ignored, so neither flag changes.
		client.onPageStarted(webView, base + "setting.php?setting_id=9&setting_value=0", null);
		assertTrue(WebWrapper.soundEnabled && WebWrapper.vibrateEnabled);

		// getUrlParam returns an empty string for a missing parameter and decodes "+" as a space.
		assertEquals("", main.webWrapper.getUrlParam(base + "alert.php?title=a", "message"));
		assertEquals("a b", main.webWrapper.getUrlParam(base + "alert.php?title=a+b&message=c", "title"));
	}

	@Test
	public void pageFinishedSetsBackgroundAndTabThenHidesIntroAndLoader() throws Exception {
		// introLogo is the intro view that onPageFinished removes; introImage is the loader shown
		// while a page loads.
		View intro = (View) MainStartTest.hidden(main.webWrapper, "introLogo");
		View loader = (View) MainStartTest.hidden(main.webWrapper, "introImage");
		client.onPageStarted(webView, base + "login.php?device=00", null);
		assertEquals(View.VISIBLE, loader.getVisibility());

		client.onPageFinished(webView, base + "login.php?device=00");
		assertEquals(R.drawable.select_bg, backgroundOf(webView));
		assertNull(intro.getParent());
		assertEquals(View.INVISIBLE, loader.getVisibility());

		// mission.php is index 1 of pageNames, so tab 1 becomes selected and the background
		// becomes jobs_bg.
		client.onPageFinished(webView, base + "mission.php");
		assertEquals(R.drawable.jobs_bg, backgroundOf(webView));
		assertEquals(R.drawable.tab_mission_on, backgroundOf(WebWrapper.menuButtons[1]));
	}

	@Test
	public void bridgeConfirmsResetCopiesTextAndSetsRefillAlarms() {
		// The bridge object registered under the name "Android".
		WebWrapper_JavaScript bridge = (WebWrapper_JavaScript) shadowOf(webView).getJavascriptInterface("Android");

		bridge.confirmReset("", "Reset your car?", "7", "abc");
		assertEquals("Reset your car?", shadowOf(latestDialog()).getMessage().toString());
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button's handler is posted, so the looper is idled before the reset URL is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(base + "reset.php?mob_id=7&user_code=abc", shadowOf(webView).getLastLoadedUrl());

		bridge.copyToClipboard("CODE-1");
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CODE-1", clipboard.getText().toString());
		// The copy also shows the copied text as a toast.
		assertEquals("CODE-1", ShadowToast.getTextOfLatestToast());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		WebWrapper.notiFullEnabled = false;
		bridge.setRefillTime(600, 1200);
		assertEquals(0, alarms.getScheduledAlarms().size());
		WebWrapper.notiFullEnabled = true;
		bridge.setRefillTime(600, 1200);
		// The stamina time is saved under refillStaminaTime. The alarms follow call order, energy
		// first, so index 1 is the StaminaAlarm receiver.
		assertEquals(1200, prefs().getInt("refillStaminaTime", 0));
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertTrue(shadowOf(alarms.getScheduledAlarms().get(1).operation).getSavedIntent().getComponent().getClassName().endsWith("$StaminaAlarm"));
	}

	@Test
	public void backAsksToQuitNoDismissesOkFinishes() {
		main.onBackPressed();
		AlertDialog quit = latestDialog();
		assertEquals(main.getString(R.string.quit), shadowOf(quit).getMessage().toString());
		// No dismisses the quit dialog and leaves Main running; a second Back followed by OK
		// finishes it.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(quit.isShowing() || main.isFinishing());

		main.onBackPressed();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitStoresTheTimeSetsTheReturnReminderAndCleansUp() {
		long before = System.currentTimeMillis();
		controller.pause().stop().destroy();

		assertTrue(prefs().getLong("isOnDestroyTime", 0) >= before);
		ShadowAlarmManager.ScheduledAlarm reminder = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertTrue(shadowOf(reminder.operation).getSavedIntent().getComponent().getClassName().endsWith("$ReturnAlarm"));
		// RETURN_REMINDER is in seconds: 259200 × 1000 = 259,200,000 ms, three days after the
		// exit, computed as a long.
		assertTrue(reminder.getTriggerAtMs() >= before + Main.RETURN_REMINDER * 1000L);
		// After cleanup the webView field has been cleared to null.
		assertNull(main.webWrapper.webView);
	}
}
