/*
 * Background task that BaseActivity.onResume starts while gcmStarted is set. It spins on
 * GcmStatus's registration state until that state is OK or UPDATED, then installs the no-op push
 * listener and registers the activity's registrationId with GcmStatus.registrar. A FAILED or ERROR
 * state just clears the flag.
 */
package com.obvono.lib.activity;

import android.os.AsyncTask;

import com.obvono.lib.utils.GcmStatus;
import com.obvono.lib.utils.Logger;

class GcmRegistrationTask extends AsyncTask<Void, Void, Void> {
	final BaseActivity activity;

	GcmRegistrationTask(BaseActivity activity) {
		this.activity = activity;
	}

	protected Void doInBackground(Void... nothing) {
		Logger.debug("GzBaseActivity", "isStartGCM : " + activity.gcmStarted);
		if (activity.gcmStarted) {
			// Polls the registration state until it either allows registering or has failed
			while (activity.gcmStarted) {
				// A missing registrar clears the flag, so the loop exits without registering.
				if(GcmStatus.registrar == null){
					activity.gcmStarted = false;
					continue;
				}
				if (GcmStatus.getRegistrationState() == GcmStatus.REG_STATE_OK
						|| GcmStatus.getRegistrationState() == GcmStatus.REG_STATE_UPDATED) {
					activity.registerGCMListener();
					GcmStatus.registrar.register(activity.registrationId);
					activity.gcmStarted = false;
				} else if (GcmStatus.getRegistrationState() == GcmStatus.REG_STATE_FAILED || GcmStatus.getRegistrationState() == GcmStatus.REG_STATE_ERROR) {
					activity.gcmStarted = false;
				}
			}

			return null;
		}
		return null;
	}
}
