package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJAssert;

final class StateConditionFilter implements AppFilter {
	private final int condition;

	public StateConditionFilter(int condition) {
		this.condition = condition;
	}

	// condition 0 accepts state 3, condition 1 accepts states 3 and 1, condition 2 accepts every state
	public final boolean accept(BDJAppProxy app) {
		final int proxyState = app.getAppBinding();
		if (condition == 0) {
			if (proxyState == 3) {
				return true;
			}
		} else if (condition == 1) {
			if (proxyState == 3 || proxyState == 1) {
				return true;
			}
		} else if (condition == 2) {
			return true;
		} else {
			BDJAssert.doAssert(false, "unknown condition");
		}

		return false;
	}
}
