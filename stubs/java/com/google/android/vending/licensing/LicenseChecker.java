/*
 * Stand-in for the licence verification library's checker (the licence server can't be had here).
 * It always refuses: every check answers dontAllow(NOT_LICENSED).
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public static final int NOT_LICENSED = 561;

	public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		// Answers at once here; the library answers asynchronously.
		callback.dontAllow(NOT_LICENSED);
	}
}
