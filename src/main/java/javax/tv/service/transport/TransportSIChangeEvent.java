/*
 * Abstract base for transport change events: it forwards transport, change type and element to
 * SIChangeEvent and keeps the transport so callers get it typed.
 */
package javax.tv.service.transport;

import javax.tv.service.SIChangeEvent;
import javax.tv.service.SIChangeType;
import javax.tv.service.SIElement;

public abstract class TransportSIChangeEvent extends SIChangeEvent {
    private Transport transport;
    
    public TransportSIChangeEvent(Transport transport, SIChangeType changeType, SIElement element) {
        super(transport, changeType, element);
        this.transport = transport;
    }
    
    public Transport getTransport() {
        return transport;
    }
}
