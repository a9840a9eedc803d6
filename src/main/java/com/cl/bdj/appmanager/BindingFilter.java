/*
 * Accepts applications by their binding value against a condition fixed at construction; an
 * unknown condition fails the assertion and, if that returns, rejects the app.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJAssert;

final class BindingFilter implements AppFilter {
	private final int condition;

	public BindingFilter(int condition) {
		this.condition = condition;
	}

	// condition 0 accepts binding 3, condition 1 accepts bindings 3 and 1, condition 2 accepts every binding
	public final boolean accept(BDJAppProxy app) {
		final int binding = app.getAppBinding();
		if (condition == 0) {
			if (binding == 3) {
				return true;
			}
		} else if (condition == 1) {
			if (binding == 3 || binding == 1) {
				return true;
			}
		} else if (condition == 2) {
			return true;
		} else {
			BDJAssert.doAssert(false, "unknown condition");
		}

		// Reached when condition 0 or 1 does not match; for example, condition 0 with binding 1
		// returns false here.
		return false;
	}
}
