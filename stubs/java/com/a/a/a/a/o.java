/* Stand-in for the billing helper's inventory-finished listener (see d). */
package com.a.a.a.a;

public interface o {
	void a(p result, q inventory);
}
