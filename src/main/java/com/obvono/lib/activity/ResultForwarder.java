/*
 * Adapts a ResultListener to GcmReceiver's MessageListener; BaseActivity builds it around itself
 * so push results reach the activity's onResult, and the code is logged after delivery.
 */
package com.obvono.lib.activity;

import com.obvono.lib.gcm.MessageListener;
import com.obvono.lib.listener.ResultListener;
import com.obvono.lib.utils.Logger;

class ResultForwarder implements MessageListener {

	private final ResultListener listener;

	final BaseActivity activity;

	ResultForwarder(BaseActivity activity, ResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onResult(int resultCode, String result) {
		listener.onResult(resultCode, result);
		Logger.debug("receiveResult", "receiveReult : " + resultCode);
	}
}
