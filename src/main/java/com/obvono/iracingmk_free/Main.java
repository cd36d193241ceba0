/*
 * The launcher activity: it shows the intro, then after INTRO_DELAY milliseconds (2000) runs
 * StartRunnable to build the game screen.
 */
package com.obvono.iracingmk_free;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obvono.lib.activity.BaseActivity;
import com.obvono.lib.utils.PreferenceStore;

public class Main extends BaseActivity {
	static final int INTRO_DELAY = 2000;
	/**
	 * In seconds: 3 × 24 × 60 × 60 = 259200, which is three days.
	 */
	static final int RETURN_REMINDER = 3 * 24 * 60 * 60;
	
	WebWrapper webWrapper;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		webWrapper = new WebWrapper(this);
		webWrapper.showIntro(this);
		// Posted rather than run now, so the intro stays up for two seconds; onDestroy removes it
		// if the activity goes away first.
		handler.postDelayed(new StartRunnable(webWrapper), INTRO_DELAY);
		
		webWrapper.initBilling();
		webWrapper.initTracking();
		PreferenceStore.getInstance(this).putString("GZ_GCM_URL", AppConstants.pushServerUrl);
		webWrapper.resetIcon();
		WebWrapper.initAlarms(this);
		webWrapper.cancelAlarms();
	}
	
	@Override
	public void onBackPressed() {
		webWrapper.showQuitDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a non-null result Intent reaches the billing code.
		if (data != null) {
			WebWrapper.setPurchaseData(data);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending start, so StartRunnable cannot touch a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		webWrapper.saveExitTime();
		WebWrapper.scheduleAlarm("ReturnAlarm", RETURN_REMINDER);
		webWrapper.cleanup();
		super.onDestroy();
	}
}
