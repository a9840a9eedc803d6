/*
 * Accepts a service when its service number equals that of any title given at construction; a null
 * title array accepts nothing.
 */
package com.cl.bdj.titleinfo;

import javax.tv.service.Service;
import javax.tv.service.navigation.ServiceFilter;

public class ServiceFilterImp extends ServiceFilter {

	// the titles accepted by this filter
	private TitleImp[] titles = null;

	public ServiceFilterImp(TitleImp[] titles) {
		this.titles = titles;
	}

	/**
	 * @see ServiceFilter#accept(Service)
	 */
	public boolean accept(Service service) {
		boolean found = false;
		// A service that is not a TitleImp throws ClassCastException here.
		TitleImp title = (TitleImp) service;
		int sn = title.getServiceNumber();
		if (null != this.titles) {
			for (int i = 0; i < this.titles.length; i++) {
				int tsn = this.titles[i].getServiceNumber();
				if (tsn == sn) {
					found = true;
					break;
				}
			}
		}

		return found;
	}
}
