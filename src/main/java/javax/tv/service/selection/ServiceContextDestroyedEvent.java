/*
 * Event raised when a service context is destroyed. It keeps the context as both the event source
 * and a field read by getServiceContext.
 */
package javax.tv.service.selection;

public class ServiceContextDestroyedEvent extends ServiceContextEvent {
	private ServiceContext serviceContext = null;

	public ServiceContextDestroyedEvent(ServiceContext serviceContext) {
		super(serviceContext);
		this.serviceContext = serviceContext;
	}

	public ServiceContext getServiceContext() {
		return this.serviceContext;
	}
}
