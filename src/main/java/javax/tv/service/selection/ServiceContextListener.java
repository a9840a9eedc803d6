/*
 * Event listener with one callback that receives a ServiceContextEvent.
 */
package javax.tv.service.selection;

import java.util.EventListener;

public interface ServiceContextListener extends EventListener {
    void receiveServiceContextEvent(ServiceContextEvent event);
}
