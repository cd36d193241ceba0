/* Stand-in for the billing helper's purchase (see IabHelper). */
package com.android.vending.billing.util;

import java.util.UUID;

public class Purchase {
	private final String sku;
	private final String token = UUID.randomUUID().toString();

	Purchase(String sku) {
		this.sku = sku;
	}

	// the purchase data that the store signed
	public String getOriginalJson() {
		// Only productId and a random purchaseToken here.
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
	}

	public String getSku() {
		return sku;
	}
}
