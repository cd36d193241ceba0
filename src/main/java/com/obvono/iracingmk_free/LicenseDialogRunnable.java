/*
 * Shows the host's dialog, titled with the app name, with the text getStringForCode gives for the
 * licence reason; WebWrapper.context must be an Activity.
 */
package com.obvono.iracingmk_free;

import android.app.Activity;

class LicenseDialogRunnable implements Runnable {
	final WebWrapper host;
	private final int reason;
	
	LicenseDialogRunnable(WebWrapper host, int reason) {
		this.host = host;
		this.reason = reason;
	}
	
	@Override
	public void run() {
		Activity activity = (Activity) WebWrapper.context;
		host.showDialog(activity, host.getAppName(), host.getStringForCode(reason));
	}
}
