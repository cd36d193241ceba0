/*
 * Stand-in for the in-app billing helper (IabHelper of Google's billing sample), which the app ships and which
 * can't be had here. Setup succeeds; the inventory holds only purchases marked paid; a purchase of an unpaid SKU
 * answers "not paid". Only a test's own call to markPaid makes a SKU paid.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static final int RESULT_OK = 0;
	public static final int RESULT_NOT_PAID = 1;
	public static final int RESULT_NOT_OWNED = 8;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private static final List<String> paid = new ArrayList<String>();

	public IabHelper(Context context, String publicKey) {
	}

	// for tests only: the store has been paid for this SKU, and the purchase is not yet consumed
	public static void markPaid(String sku) {
		paid.add(sku);
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void dispose() {
	}

	// answers once the (absent) billing service would be bound
	public void startSetup(final OnIabSetupFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
			}
		});
	}

	// the paid, unconsumed purchases
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		// Answers synchronously on the caller's thread, with no check that setup finished; the
		// library queries on a background thread and throws if setup has not run.
		Inventory inventory = new Inventory();
		for (String sku : paid) {
			inventory.add(new Purchase(sku));
		}
		listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		// The listener is called at once here; in the library, the result comes later through
		// handleActivityResult.
		if (paid.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Success"), new Purchase(sku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(RESULT_NOT_PAID, "Not paid: " + sku), null);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (paid.remove(purchase.getSku())) {
			listener.onConsumeFinished(purchase, new IabResult(RESULT_OK, "Successful consume of sku " + purchase.getSku()));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(RESULT_NOT_OWNED, "Item not owned: " + purchase.getSku()));
		}
	}
}
