/*
 * Bound to the main looper, so the message that HttpRequestTask sends from its worker thread is
 * handled on the UI thread.
 */
package com.obvono.iracingmk_free;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Applies the options body "s::v::f::n::a" (setting ids 0..4 of setting.php, each "1" or "0")
class ResultHandler extends Handler {
	ResultHandler() {
		super(Looper.getMainLooper());
	}
	
	@Override
	public void handleMessage(Message msg) {
		String body = String.valueOf(msg.obj).trim();
		
		// Exactly five "0"/"1" values are accepted. Anything else, such as "maintenance" or a null
		// obj that became "null", leaves the settings untouched and firstRun stays true.
		if (!body.matches("[01](::[01]){4}")) {
			return;
		}
		
		// Example: "1::0::1::1::1" turns everything on except vibration.
		String[] values = body.split("::");
		WebWrapper.soundEnabled = values[0].equals("1");
		WebWrapper.vibrateEnabled = values[1].equals("1");
		WebWrapper.notiFullEnabled = values[2].equals("1");
		WebWrapper.notiNewsEnabled = values[3].equals("1");
		WebWrapper.animationEnabled = values[4].equals("1");
		WebWrapper.firstRun = false;
		WebWrapper.savePrefs();
	}
}
