/*
 * Root of the service context events. It makes the context the EventObject source, which rejects
 * null, and also stores it for typed access.
 */
package javax.tv.service.selection;

import java.util.EventObject;

public class ServiceContextEvent extends EventObject {

	private ServiceContext serviceContext = null;

	public ServiceContextEvent(ServiceContext serviceContext) {
		super(serviceContext);

		this.serviceContext = serviceContext;
	}

	public ServiceContext getServiceContext() {
		return this.serviceContext;
	}
}
