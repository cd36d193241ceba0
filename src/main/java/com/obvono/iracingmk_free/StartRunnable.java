/*
 * Posted by Main.onCreate after INTRO_DELAY. The order matters because the login page loads into
 * the web view that initAll builds.
 */
package com.obvono.iracingmk_free;

// After the intro: splash, loader, web view, tab bar, sounds and billing, then the login page
class StartRunnable implements Runnable {
	final WebWrapper host;
	
	StartRunnable(WebWrapper host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		host.initAll();
		host.playMusic("intro");
		host.loadLoginPage();
	}
}
