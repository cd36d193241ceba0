/* Stand-in for the billing helper's setup-finished listener (see d). */
package com.a.a.a.a;

public interface n {
	void a(p result);
}
