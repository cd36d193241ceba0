/*
 * The dialog's title is looked up by name from the app's resources, and its message is the "msg"
 * extra of the launching Intent.
 */
package com.obvono.lib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

// Shows a push message that arrived while the app was closed; OK closes it
public class C2dmPushPopup extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppResources.getInstance(this).getIdentifier("app_name", "string"));
		builder.setMessage(getIntent().getStringExtra("msg"));
		builder.setPositiveButton(android.R.string.ok, new PopupCloseListener(this));
		// Not cancelable, so Back cannot dismiss the dialog and leave the empty activity open;
		// only OK, through PopupCloseListener, ends both.
		builder.setCancelable(false);
		builder.show();
	}
}
