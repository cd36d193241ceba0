/*
 * Dismisses the dialog and then finishes the activity given at construction, so the popup activity
 * closes together with its dialog.
 */
package com.obvono.lib.utils;

import android.app.Activity;
import android.content.DialogInterface;

class PopupCloseListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	PopupCloseListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
