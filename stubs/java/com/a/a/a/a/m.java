/* Stand-in for the billing helper's purchase-finished listener (see d). */
package com.a.a.a.a;

public interface m {
	void a(p result, r purchase);
}
