/*
 * Event reporting a change to service details within a transport; the base event gets the
 * transport as source and the details as changed element, and this class keeps a typed reference.
 */
package javax.tv.service.transport;

import javax.tv.service.SIChangeType;
import javax.tv.service.navigation.ServiceDetails;

public class ServiceDetailsChangeEvent extends TransportSIChangeEvent {
    private ServiceDetails serviceDetails = null;
    
    public ServiceDetailsChangeEvent(Transport transport, SIChangeType changeType, ServiceDetails serviceDetails) {
        super(transport, changeType, serviceDetails);
        this.serviceDetails = serviceDetails;
    }
    
    public ServiceDetails getServiceDetails() {
        return serviceDetails;
    }
}
