/*
 * Base event for a change in what a service context presents. The context is both the event source
 * and a field returned by getServiceContext.
 */
package javax.tv.service.selection;

public class PresentationChangedEvent extends ServiceContextEvent {
	private ServiceContext serviceContext = null;

	public PresentationChangedEvent(ServiceContext serviceContext) {
		super(serviceContext);

		this.serviceContext = serviceContext;
	}

	public ServiceContext getServiceContext() {
		return this.serviceContext;
	}
}
