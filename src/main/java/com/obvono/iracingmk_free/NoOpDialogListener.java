package com.obvono.iracingmk_free;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final WebWrapper_JavaScript script;

    NoOpDialogListener(WebWrapper_JavaScript script2) {
        this.script = script2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
