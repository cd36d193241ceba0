/* Stand-in for the billing helper's result (see d): a response code and a message. */
package com.a.a.a.a;

public class p {
	private final int response;
	private final String message;

	public p(int response, String message) {
		this.response = response;
		this.message = message;
	}

	// success
	public boolean b() {
		return response == d.RESULT_OK;
	}

	// failure
	public boolean c() {
		return !b();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
