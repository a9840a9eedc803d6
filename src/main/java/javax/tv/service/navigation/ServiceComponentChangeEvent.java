/*
 * Change event for a single service component. The component is passed to the parent as the
 * changed SI element and also kept here, so getServiceComponent can return it with its own type.
 */
package javax.tv.service.navigation;

import javax.tv.service.SIChangeType;

public class ServiceComponentChangeEvent extends ServiceDetailsSIChangeEvent {
    private ServiceComponent serviceComponent = null;


    public ServiceComponentChangeEvent(ServiceDetails serviceDetails, SIChangeType type, ServiceComponent serviceComponent) {
        super(serviceDetails, type, serviceComponent);
        this.serviceComponent = serviceComponent;
    }

    public ServiceComponent getServiceComponent() {
        return this.serviceComponent;
    }
}
