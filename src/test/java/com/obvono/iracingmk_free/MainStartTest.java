package com.obvono.iracingmk_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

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
	static ActivityController<Main> start() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Main.INTRO_DELAY));
		return controller;
	}

	static Object hidden(WebWrapper host, String name) throws Exception {
		Field field = WebWrapper.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(host);
	}

	@Test
	public void launchShowsIntroThenSplashTabsAndLoginPage() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
		assertTrue(main.webWrapper.webView == null);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Main.INTRO_DELAY));
		String url = shadowOf(main.webWrapper.webView).getLastLoadedUrl();
		assertTrue(url, url.matches("\\Q" + AppConstants.encodedBlobB + "login.php?device=\\E[0-9a-f]+"));

		ViewGroup layout = (ViewGroup) main.webWrapper.webView.getParent();
		int buttons = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof ImageButton) {
				buttons++;
			}
		}
		assertEquals(6, buttons);
		ImageView splash = (ImageView) layout.getChildAt(layout.getChildCount() - 2);
		assertNotNull(splash.getBackground());

		AlertDialog licence = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(licence.isShowing());
		assertEquals(main.getString(R.string.app_name), shadowOf(licence).getTitle().toString());
	}
}
