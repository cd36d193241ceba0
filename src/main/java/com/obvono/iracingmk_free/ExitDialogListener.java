/*
 * Dialog button handler that finishes the activity held in WebWrapper.context, not host; the cast
 * throws if that context is not an Activity.
 */
package com.obvono.iracingmk_free;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final WebWrapper host;

    ExitDialogListener(WebWrapper activity) {
        this.host = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Activity) WebWrapper.context).finish();
    }
}
