/*
 * Dialog button handler whose click does nothing; the script it stores is never read.
 */
package com.obvono.iracingmk_free;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final WebWrapper_JavaScript script;

    NoOpDialogListener(WebWrapper_JavaScript script) {
        this.script = script;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
