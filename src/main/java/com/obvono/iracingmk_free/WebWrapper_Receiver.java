/*
 * One receiver subclass per alarm; the subclass's simple name picks its notification text.
 */
package com.obvono.iracingmk_free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Alarm receivers, found by WebWrapper.initAlarms as WebWrapper_Receiver$<key of AppConstants.alarmKeys>
public class WebWrapper_Receiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// For example, "StaminaAlarm" matches an even entry, and the entry after it, "Your stamina
		// is full.", is shown. The base class matches no key and shows nothing. There is no break,
		// so a duplicate key would notify twice.
		String key = getClass().getSimpleName();
		
		for (int i = 0; i < AppConstants.alarmKeys.length; i += 2) {
			if (AppConstants.alarmKeys[i].equals(key)) {
				WebWrapper.showNotification(context, AppConstants.alarmKeys[i + 1]);
			}
		}
	}
	
	public static class EnergyAlarm extends WebWrapper_Receiver {
	}
	
	public static class StaminaAlarm extends WebWrapper_Receiver {
	}
	
	public static class ReturnAlarm extends WebWrapper_Receiver {
	}
}
