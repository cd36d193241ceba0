/*
 * Dialog button handler that dismisses the dialog and then finishes the Activity given to the
 * constructor, which need not be the stored WebWrapper.
 */
package com.obvono.iracingmk_free;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    final WebWrapper host;

    FinishActivityListener(WebWrapper webWrapper, Activity activity) {
        this.host = webWrapper;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
