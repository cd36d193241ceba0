/*
 * Runs on the UI thread for WebWrapper_JavaScript.confirmReset and shows a confirm dialog. mobId
 * and userCode go to the positive listener, and PageJobsTest shows that listener loading
 * reset.php?mob_id=…&user_code=….
 */
package com.obvono.iracingmk_free;

class ResetConfirmRunnable implements Runnable {
	final WebWrapper_JavaScript script;
	private final String title;
	private final String message;
	private final String mobId;
	private final String userCode;
	
	ResetConfirmRunnable(WebWrapper_JavaScript script, String title, String message, String mobId, String userCode) {
		this.script = script;
		this.title = title;
		this.message = message;
		this.mobId = mobId;
		this.userCode = userCode;
	}
	
	@Override
	public void run() {
		script.gameHelper.showConfirmDialog(title, message, new ResetDialogListener(script, mobId, userCode), new NoOpDialogListener(script));
	}
}
