/*
 * Dialog button handler that only dismisses the dialog; onClick never reads the stored activity.
 */
package com.obvono.iracingmk_free;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final WebWrapper host;

    DialogDismissListener(WebWrapper activity) {
        this.host = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
