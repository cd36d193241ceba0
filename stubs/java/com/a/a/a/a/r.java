/* Stand-in for the billing helper's purchase (see d). */
package com.a.a.a.a;

import java.util.UUID;

public class r {
	private final String sku;
	private final String token = UUID.randomUUID().toString();

	r(String sku) {
		this.sku = sku;
	}

	// the purchase data that the store signed
	public String a() {
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
	}

	public String b() {
		return sku;
	}
}
