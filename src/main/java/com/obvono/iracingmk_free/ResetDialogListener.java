/*
 * Dialog button handler that loads reset.php in the script's game web view, with the stored mobId
 * and userCode as query parameters.
 */
package com.obvono.iracingmk_free;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {
    private final String mobId;
    final WebWrapper_JavaScript script;
    private final String userCode;

    ResetDialogListener(WebWrapper_JavaScript script, String mobId, String userCode) {
        this.script = script;
        this.mobId = mobId;
        this.userCode = userCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button index leads here, since which is ignored.
        script.gameHelper.webView.loadUrl(AppConstants.gameUrl + "reset.php?mob_id=" + mobId + "&user_code=" + userCode);
    }
}
