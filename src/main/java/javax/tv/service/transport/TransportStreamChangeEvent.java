/*
 * Event reporting a change to one transport stream; the collection doubles as the base event's
 * transport, so getTransport and getTransportStreamCollection return the same object.
 */
package javax.tv.service.transport;

import javax.tv.service.SIChangeType;

public class TransportStreamChangeEvent extends TransportSIChangeEvent {
    private TransportStream transportStream;
    private TransportStreamCollection transportStreamCollection;
    
    /**
     * No argument is checked for null here; whatever is passed is both forwarded to the base event
     * and stored.
     */
    public TransportStreamChangeEvent(TransportStreamCollection transportStreamCollection, SIChangeType changeType, TransportStream transportStream) {
        super(transportStreamCollection, changeType, transportStream);
        this.transportStream = transportStream;
        this.transportStreamCollection = transportStreamCollection;
    }
    
    public TransportStream getTransportStream() {
        return transportStream;
    }
    
    public TransportStreamCollection getTransportStreamCollection() {
        return transportStreamCollection;
    }
}
