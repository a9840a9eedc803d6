/*
 * Uses the OID of the current main xlet context as the provider name. Appending it to an empty
 * StringBuffer turns it into a string, and a null context throws NullPointerException.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.appmanager.MainXletContext;

import javax.tv.service.navigation.ServiceProviderInformation;

public class ServiceProviderInformationImp implements
		ServiceProviderInformation {
	/**
	 * @see ServiceProviderInformation#getProviderName()
	 */
	public String getProviderName() {
		MainXletContext context = MainXletContext.getCurrentContext();
		return new StringBuffer().append("").append(context.getOID())
				.toString();
	}
}
