/*
 * Contract for an indexed list of services. It supports lookup by service or by locator,
 * iteration, filtering and sorting by name or number, and returns the filtered and sorted results
 * as ServiceList values.
 */
package javax.tv.service.navigation;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;

public interface ServiceList {

	int size();

	Service getService(int index);

	boolean equals(Object o);

	int hashCode();

	boolean contains(Service service);

	ServiceIterator createServiceIterator();

	int indexOf(Service service);

	Service findService(Locator locator) throws InvalidLocatorException;

	ServiceList filterServices(ServiceFilter filter);

	ServiceList sortByName();

	ServiceList sortByNumber();

}
