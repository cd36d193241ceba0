/*
 * Receives result codes and text forwarded by push message listeners.
 */
package com.obvono.lib.listener;

public interface ResultListener {

	public void onResult(int resultCode, final String result);

}
