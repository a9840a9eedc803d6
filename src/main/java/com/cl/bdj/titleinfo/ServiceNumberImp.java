/*
 * Reports the current title number from the native helper on every call, caching nothing.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;

import javax.tv.service.ServiceNumber;

public class ServiceNumberImp implements ServiceNumber {
	/**
	 * @see ServiceNumber#getServiceNumber()
	 */
	public int getServiceNumber() {
		int currentTitle = BDJTitleInfoHelper
				.getCurrentTitleNumberFromC();
		return currentTitle;
	}
}
