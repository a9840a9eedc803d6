/*
 * Combines SIElement and CAIdentification for a service's details. The description and the
 * component list are requested through an SIRequestor callback, and each such call returns an
 * SIRequest. Names, type, schedule, service and delivery system are returned directly, and
 * component change listeners can be added and removed.
 */
package javax.tv.service.navigation;

import javax.tv.service.SIElement;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;
import javax.tv.service.Service;
import javax.tv.service.ServiceType;
import javax.tv.service.guide.ProgramSchedule;

public interface ServiceDetails extends SIElement, CAIdentification {
    SIRequest retrieveServiceDescription(SIRequestor requestor);

    ServiceType getServiceType();

    SIRequest retrieveComponents(SIRequestor requestor);

    ProgramSchedule getProgramSchedule();

    String getLongName();

    Service getService();

    void addServiceComponentChangeListener(ServiceComponentChangeListener listener);

    void removeServiceComponentChangeListener(ServiceComponentChangeListener listener);

    DeliverySystemType getDeliverySystemType();
}
