/*
 * Presentation change event for normal content. It stores the service context it is raised for
 * alongside the event source.
 */
package javax.tv.service.selection;

public class NormalContentEvent extends PresentationChangedEvent {
	private ServiceContext serviceContext = null;

	public NormalContentEvent(ServiceContext serviceContext) {
		super(serviceContext);
		this.serviceContext = serviceContext;
	}

	public ServiceContext getServiceContext() {
		return this.serviceContext;
	}

}
