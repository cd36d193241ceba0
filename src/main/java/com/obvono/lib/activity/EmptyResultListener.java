/*
 * Ignores every result; BaseActivity wraps it in CallbackForwarder as a do-nothing push listener.
 */
package com.obvono.lib.activity;

import com.obvono.lib.listener.ResultListener;

class EmptyResultListener implements ResultListener {

	final BaseActivity activity;

	EmptyResultListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, String result) {

	}
}
