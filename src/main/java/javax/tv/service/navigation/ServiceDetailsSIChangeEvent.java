/*
 * Abstract base for SI change events tied to service details. The details object is both the
 * source handed to SIChangeEvent and a field that getServiceDetails returns with its own type.
 */
package javax.tv.service.navigation;

import javax.tv.service.SIChangeEvent;
import javax.tv.service.SIChangeType;
import javax.tv.service.SIElement;

public abstract class ServiceDetailsSIChangeEvent extends SIChangeEvent {
    private ServiceDetails serviceDetails = null;

    public ServiceDetailsSIChangeEvent(ServiceDetails serviceDetails, SIChangeType type, SIElement element) {
        super(serviceDetails, type, element);
        this.serviceDetails = serviceDetails;
    }

    public ServiceDetails getServiceDetails() {
        return this.serviceDetails;
    }
}
