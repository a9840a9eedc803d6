/*
 * Pairs add and remove methods for ServiceDetailsChangeListener registration with an accessor that
 * reports its DeliverySystemType.
 */
package javax.tv.service.transport;

import javax.tv.service.navigation.DeliverySystemType;

public interface Transport {
    void addServiceDetailsChangeListener(ServiceDetailsChangeListener listener);

    void removeServiceDetailsChangeListener(ServiceDetailsChangeListener listener);

    DeliverySystemType getDeliverySystemType();
}
