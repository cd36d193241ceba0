/*
 * Tests the first-run fetch of option settings against a local PushServer started on a free port.
 * pushServerUrl is pointed at the server before each test and restored afterwards.
 */
package com.obvono.iracingmk_free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class OptionsFetchTest {
	/**
	 * Captured when JUnit creates the test instance, before startServer changes the URL, so
	 * stopServer can put the earlier value back.
	 */
	private final String optionServer = AppConstants.pushServerUrl;
	private PushServer server;

	@Before
	public void startServer() throws Exception {
		server = PushServer.start(0);
		AppConstants.pushServerUrl = "http://localhost:" + server.port() + "/push";
	}

	@After
	public void stopServer() {
		AppConstants.pushServerUrl = optionServer;
		server.stop();
	}

	private ActivityController<Main> startAndFetch() throws Exception {
		ActivityController<Main> controller = MainStartTest.start();
		// Joins the request thread so the response has been posted, then idles the main looper so
		// ResultHandler applies it. optRequest is null when no fetch was started.
		if (WebWrapper.optRequest != null) {
			WebWrapper.optRequest.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void firstRunFetchesOptionsAndLaterStartsUseTheStoredOnes() throws Exception {
		// The first start fetches the options and turns vibration off. The second start finds
		// firstRun false, starts no request, and keeps the stored vibration off even though the
		// field was set to true beforehand.
		server.options = "1::0::1::1::1";
		WebWrapper.vibrateEnabled = true;
		startAndFetch().pause().stop().destroy();
		assertFalse(WebWrapper.vibrateEnabled || WebWrapper.firstRun);
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(context.getSharedPreferences(context.getPackageName(), 0).getBoolean("isFirstRun", true));

		WebWrapper.vibrateEnabled = true;
		startAndFetch();
		assertNull(WebWrapper.optRequest);
		assertFalse(WebWrapper.vibrateEnabled);
	}

	@Test
	public void anUnreadableOptionsBodyChangesNothing() throws Exception {
		// This body fails ResultHandler's pattern, so vibration and firstRun keep their earlier
		// values.
		server.options = "maintenance";
		WebWrapper.vibrateEnabled = true;
		startAndFetch();
		assertTrue(WebWrapper.vibrateEnabled && WebWrapper.firstRun);
	}
}
