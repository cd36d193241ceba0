/*
 * Dialog button handler that only dismisses the dialog; onClick never reads host.
 */
package com.obvono.iracingmk_free;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final WebWrapper host;

    DismissListener(WebWrapper activity) {
        this.host = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
