/*
 * Stand-in for the in-app billing helper that the app ships obfuscated (not to be had here).
 * Setup succeeds; the inventory holds only purchases marked paid; a purchase of an unpaid SKU
 * answers "not paid". Only a test's own call to markPaid makes a SKU paid.
 */
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class d {
	public static final int RESULT_OK = 0;
	public static final int RESULT_NOT_PAID = 1;
	public static final int RESULT_NOT_OWNED = 8;

	private static final List<String> paid = new ArrayList<String>();

	public d(Context context, String publicKey) {
	}

	// for tests only: the store has been paid for this SKU, and the purchase is not yet consumed
	public static void markPaid(String sku) {
		paid.add(sku);
	}

	// debug logging
	public void a(boolean enable) {
	}

	// dispose
	public void a() {
	}

	// start setup: answers once the (absent) billing service would be bound
	public void a(final n listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(new p(RESULT_OK, "Setup successful."));
			}
		});
	}

	// query the inventory: the paid, unconsumed purchases
	public void a(o listener) {
		q inventory = new q();
		for (String sku : paid) {
			inventory.add(new r(sku));
		}
		listener.a(new p(RESULT_OK, "Inventory refresh successful."), inventory);
	}

	// purchase flow
	public void a(Activity activity, String sku, int requestCode, m listener) {
		if (paid.contains(sku)) {
			listener.a(new p(RESULT_OK, "Success"), new r(sku));
		} else {
			listener.a(new p(RESULT_NOT_PAID, "Not paid: " + sku), null);
		}
	}

	// consume
	public void a(r purchase, k listener) {
		if (paid.remove(purchase.b())) {
			listener.a(purchase, new p(RESULT_OK, "Successful consume of sku " + purchase.b()));
		} else {
			listener.a(purchase, new p(RESULT_NOT_OWNED, "Item not owned: " + purchase.b()));
		}
	}
}
