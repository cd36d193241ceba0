/* Stand-in for the licence verification library's policy (see LicenseChecker): it holds nothing. */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
