/*
 * confirmReset and copyToClipboard only post runnables to the UI thread through the Activity
 * passed in, while setRefillTime does its work on the calling thread.
 */
package com.obvono.iracingmk_free;

import android.app.Activity;
import android.content.Context;

// The page's bridge, added to the web view as "Android"; the page calls it off the UI thread
public class WebWrapper_JavaScript {
	final WebWrapper gameHelper;
	private final Context context;
	
	WebWrapper_JavaScript(WebWrapper gameHelper, Context context) {
		this.gameHelper = gameHelper;
		this.context = context;
	}
	
	public void confirmReset(String title, String message, String mobId, String userCode) {
		((Activity) context).runOnUiThread(new ResetConfirmRunnable(this, title, message, mobId, userCode));
	}
	
	public void copyToClipboard(String text) {
		((Activity) context).runOnUiThread(new CopyTextRunnable(gameHelper, text));
	}
	
	// seconds until energy and stamina are full again
	public void setRefillTime(int energySeconds, int staminaSeconds) {
		WebWrapper.energyRefillTime = energySeconds;
		WebWrapper.staminaRefillTime = staminaSeconds;
		// The times are saved even when notiFullEnabled is false; only the alarms depend on it.
		// Example: (600, 1200) schedules the energy alarm 600 s ahead and the stamina alarm 1200 s
		// ahead, in that order.
		WebWrapper.savePrefs();
		
		if (WebWrapper.notiFullEnabled) {
			WebWrapper.scheduleAlarm("EnergyAlarm", energySeconds);
			WebWrapper.scheduleAlarm("StaminaAlarm", staminaSeconds);
		}
	}
}
