/* Stand-in for the tracking library's session start (no tracking service here): it does nothing. */
package com.c;

import android.content.Context;

public class b {
	public static void a(Context context, String appId, String appKey) {
	}
}
