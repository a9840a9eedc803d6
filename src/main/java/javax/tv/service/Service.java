/*
 * A service with a name, type and locator; retrieveDetails returns an SIRequest and reports the
 * result to an SIRequestor.
 */
package javax.tv.service;

import javax.tv.locator.Locator;

public interface Service {
    SIRequest retrieveDetails(SIRequestor requestor);

    String getName();

    boolean hasMultipleInstances();

    ServiceType getServiceType();

    Locator getLocator();

    boolean equals(Object obj);

    int hashCode();
}
