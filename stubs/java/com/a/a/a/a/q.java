/* Stand-in for the billing helper's inventory (see d): purchases by SKU. */
package com.a.a.a.a;

import java.util.HashMap;

public class q {
	private final HashMap<String, r> purchases = new HashMap<String, r>();

	void add(r purchase) {
		purchases.put(purchase.b(), purchase);
	}

	// the purchase of a SKU
	public r a(String sku) {
		return purchases.get(sku);
	}

	// whether a SKU is purchased
	public boolean b(String sku) {
		return purchases.containsKey(sku);
	}
}
