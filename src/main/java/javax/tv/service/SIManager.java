/*
 * Entry point for querying service information: createInstance hands out the implementation from
 * SIManagerImp, and subclasses supply every query. Callers filter services, look services up by
 * locator, list transports, read rating dimensions and set a preferred language. Retrievals take a
 * locator plus an SIRequestor and return an SIRequest.
 */
package javax.tv.service;

import com.cl.bdj.titleinfo.SIManagerImp;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.navigation.ServiceFilter;
import javax.tv.service.navigation.ServiceList;
import javax.tv.service.transport.Transport;

public abstract class SIManager {
	public static SIManager createInstance() {
		return SIManagerImp.getInstance();
	}

	/**
	 * Protected so that instances can come only from subclasses.
	 */
	protected SIManager() {
	}

	public abstract ServiceList filterServices(ServiceFilter paramServiceFilter);

	public abstract String getPreferredLanguage();

	public abstract RatingDimension getRatingDimension(String dimensionName) throws SIException;

	public abstract Service getService(Locator paramLocator) throws InvalidLocatorException;

	public abstract String[] getSupportedDimensions();

	public abstract Transport[] getTransports();

	public abstract void registerInterest(Locator paramLocator, boolean paramBoolean)
			throws InvalidLocatorException;

	public abstract SIRequest retrieveProgramEvent(Locator paramLocator, SIRequestor requestor)
			throws InvalidLocatorException;

	public abstract SIRequest retrieveServiceDetails(Locator paramLocator, SIRequestor requestor)
			throws InvalidLocatorException;

	public abstract SIRequest retrieveSIElement(Locator paramLocator, SIRequestor requestor)
			throws InvalidLocatorException;

	public abstract void setPreferredLanguage(String paramString);
}
