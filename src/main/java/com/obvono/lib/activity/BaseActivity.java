/*
 * Tracks in the shared GcmStatus.appState whether the app is foreground, background or closed, and
 * installs the listener that GcmReceiver hands push messages to. onResume marks the app
 * foreground. It then starts a GcmRegistrationTask if gcmStarted is set, reinstalls a
 * ResultForwarder to onResult if gcmListenerSet is set, and otherwise installs a no-op listener.
 * onPause marks the app background unless launchingOther shows that back or a new activity caused
 * the pause. onDestroy clears the listener.
 */
package com.obvono.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvono.lib.gcm.GcmReceiver;
import com.obvono.lib.listener.ResultListener;
import com.obvono.lib.utils.AppResources;
import com.obvono.lib.utils.GcmStatus;
import com.obvono.lib.utils.Logger;
import com.obvono.lib.utils.PreferenceStore;

public class BaseActivity extends Activity implements ResultListener{
	// Set while leaving through back or another activity, so onPause does not mark the app as backgrounded
	private boolean launchingOther = false;

	private boolean gcmListenerSet = false;

	/**
	 * Cleared by GcmRegistrationTask on its background thread.
	 */
	boolean gcmStarted = false;

	String registrationId;

	private void resetGCMListener() {
		ResultForwarder gcmlistener = new ResultForwarder(this,
				BaseActivity.this);
		GcmReceiver.setListener(gcmlistener);
	}

	/**
	 * Installs a listener that discards results; because it is non-null, GcmReceiver skips the
	 * notification while the app is foreground.
	 */
	final void registerGCMListener() {
		EmptyResultListener emptyListener = new EmptyResultListener(this);
		CallbackForwarder gcmlistener = new CallbackForwarder(this,
				emptyListener);
		GcmReceiver.setListener(gcmlistener);

	}

	@Override
	public void onResult(final int resultCode, final String result) {
		// nothing
	}

	@Override
	public void onBackPressed() {
		launchingOther = true;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("baseActivity", "onDestroy");
		// Only a non-foreground state becomes closed, so an activity destroyed after the next one
		// has resumed leaves the app foreground.
		if (GcmStatus.appState != GcmStatus.STATE_FOREGROUND) {
			GcmStatus.appState = GcmStatus.STATE_CLOSED;
		}
		GcmReceiver.setListener(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.debug("baseActivity", "onPause");
		// Saved so that GcmReceiver's notification reopens the last paused activity.
		PreferenceStore.getInstance(this)
				.putString("GZ_MAIN_CLASS",
						AppResources.getInstance(this).getPackageName() + "." + getLocalClassName());
		if (!launchingOther) {
			GcmStatus.appState = GcmStatus.STATE_BACKGROUND;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.debug("baseActivity", "onResume");
		GcmStatus.appState = GcmStatus.STATE_FOREGROUND;
		launchingOther = false;

		Logger.debug("baseActivity", "isSetGCM : " + gcmListenerSet);
		
		if (gcmStarted == true) {
			new GcmRegistrationTask(this).execute();
		}

		if (gcmListenerSet == true) {
			Logger.debug("baseActivity", "before resetGCMListener");
			resetGCMListener();
			Logger.debug("baseActivity", "after resetGCMListener");

		}

		if (gcmListenerSet == false && gcmStarted == false) {
			registerGCMListener();
		}
		super.onResume();
	}

	@Override
	public void startActivity(Intent intent) {
		launchingOther = true;
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		launchingOther = true;
		super.startActivityForResult(intent, requestCode);
	}

}
