/*
 * Contract for a context that presents one service. It covers selecting by service or by component
 * locators, stopping, listeners, destruction, and reading the current service and its content
 * handlers.
 */
package javax.tv.service.selection;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;

public interface ServiceContext {

	// 接口
	Service getService();

	void select(Locator[] loc) throws InvalidLocatorException, InvalidServiceComponentException;

	void select(Service ser);

	ServiceContentHandler[] getServiceContentHandlers();

	void stop();

	void addListener(ServiceContextListener listener);

	void removeListener(ServiceContextListener listener);

	void destroy();

}
