/*
 * The listener type that ServiceDetails accepts; its notifyChange receives
 * ServiceComponentChangeEvent objects.
 */
package javax.tv.service.navigation;

import javax.tv.service.SIChangeListener;

public interface ServiceComponentChangeListener extends SIChangeListener {
    void notifyChange(ServiceComponentChangeEvent event);
}
