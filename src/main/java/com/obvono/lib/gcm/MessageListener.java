/*
 * Callback that GcmReceiver invokes with a result code and message text.
 */
package com.obvono.lib.gcm;

public interface MessageListener {
	public void onResult(int resultCode, final String result);
}
