/*
 * allow does nothing. dontAllow posts a LicenseDialogRunnable through the activity held in
 * WebWrapper.context, so the dialog is built on the UI thread.
 */
package com.obvono.iracingmk_free;

import android.app.Activity;

import com.google.android.vending.licensing.LicenseCheckerCallback;

// Answers of the licence check; a refusal shows a dialog whose button finishes the activity
class LicenseCallback implements LicenseCheckerCallback {
	final WebWrapper host;
	
	LicenseCallback(WebWrapper host) {
		this.host = host;
	}
	
	@Override
	public void allow(int reason) {
	}
	
	@Override
	public void dontAllow(int reason) {
		((Activity) WebWrapper.context).runOnUiThread(new LicenseDialogRunnable(host, reason));
	}
	
	@Override
	public void applicationError(int errorCode) {
		// The error code is passed where a refusal reason is expected, so both go through the same
		// getStringForCode lookup.
		dontAllow(errorCode);
	}
}
