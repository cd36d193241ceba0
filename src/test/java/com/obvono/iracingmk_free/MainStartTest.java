/*
 * Robolectric tests of app launch, plus helpers the other tests share. launch builds Main from the
 * package's launch Intent and runs it through create, start and resume. start also advances the
 * main looper by INTRO_DELAY, so the delayed StartRunnable has run when it returns.
 */
package com.obvono.iracingmk_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
	static ActivityController<Main> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(Main.class, launch).setup();
	}

	static ActivityController<Main> start() {
		ActivityController<Main> controller = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Main.INTRO_DELAY));
		return controller;
	}

	/**
	 * Reads a private WebWrapper field by reflection; for a static field the host argument is
	 * ignored, so null works.
	 */
	static Object hidden(WebWrapper host, String name) throws Exception {
		Field field = WebWrapper.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(host);
	}

	private static int backgroundOf(View view) {
		// Returns the resource id the view's background drawable was created from, so backgrounds
		// can be compared as R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void launchShowsIntroThenSplashTabsAndLoginPage() {
		Main main = launch().get();
		ViewGroup intro = main.findViewById(android.R.id.content);
		// Before the delay only the intro is shown: the first child of the content view's first
		// child has the intro_bg background.
		assertEquals(R.drawable.intro_bg, backgroundOf(((ViewGroup) intro.getChildAt(0)).getChildAt(0)));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Main.INTRO_DELAY));
		String url = shadowOf(main.webWrapper.webView).getLastLoadedUrl();
		// \Q…\E quotes gameUrl, so its dots and "?" match literally; the device part must be
		// lowercase hex.
		assertTrue(url, url.matches("\\Q" + AppConstants.gameUrl + "login.php?device=\\E[0-9a-f]+"));

		ViewGroup layout = (ViewGroup) main.webWrapper.webView.getParent();
		int buttons = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			buttons += layout.getChildAt(i) instanceof ImageButton ? 1 : 0;
		}
		// Six ImageButtons sit beside the web view, one for each entry of pageNames.
		assertEquals(6, buttons);
		// The second-to-last child of the layout is the splash, which has one of two possible
		// backgrounds.
		int splash = backgroundOf(layout.getChildAt(layout.getChildCount() - 2));
		assertTrue(splash == R.drawable.intro_iracing || splash == R.drawable.intro_iracing2);

		// The licence check refuses at startup, so the latest dialog is the licence dialog, titled
		// with app_name.
		AlertDialog licence = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(licence.isShowing());
		assertEquals(main.getString(R.string.app_name), shadowOf(licence).getTitle().toString());
	}
}
