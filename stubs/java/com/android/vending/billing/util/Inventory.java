/* Stand-in for the billing helper's inventory (see IabHelper): purchases by SKU. */
package com.android.vending.billing.util;

import java.util.HashMap;

public class Inventory {
	private final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

	void add(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
}
