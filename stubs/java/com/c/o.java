/* Stand-in for the tracking library's settings (no tracking service here): it does nothing. */
package com.c;

public class o {
	public static void a(boolean enable) {
	}
}
