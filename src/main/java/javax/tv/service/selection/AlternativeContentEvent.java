/*
 * Presentation change event for alternative content. It passes the service context up as the event
 * source and keeps its own reference for getServiceContext.
 */
package javax.tv.service.selection;

public class AlternativeContentEvent extends PresentationChangedEvent {
    private ServiceContext serviceContext = null;

    public AlternativeContentEvent(ServiceContext serviceContext) {
        super(serviceContext);
        this.serviceContext = serviceContext;
    }

    public ServiceContext getServiceContext() {
        return this.serviceContext;
    }
}
