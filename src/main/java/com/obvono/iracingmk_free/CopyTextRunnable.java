/*
 * Carries one string onto the UI thread and hands it to the host's clipboard copy.
 */
package com.obvono.iracingmk_free;

class CopyTextRunnable implements Runnable {
	final WebWrapper host;
	private final String text;
	
	CopyTextRunnable(WebWrapper host, String text) {
		this.host = host;
		this.text = text;
	}
	
	@Override
	public void run() {
		host.copyToClipboard(text);
	}
}
