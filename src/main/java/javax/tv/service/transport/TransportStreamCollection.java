/*
 * Contract for a transport that lists transport streams: callers add or remove stream change
 * listeners, and request one stream by locator or all streams, each request taking an SIRequestor
 * and returning an SIRequest.
 */
package javax.tv.service.transport;

import javax.tv.locator.Locator;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;

public interface TransportStreamCollection extends Transport {
    public abstract void addTransportStreamChangeListener(TransportStreamChangeListener transportstreamchangelistener);

    public abstract void removeTransportStreamChangeListener(TransportStreamChangeListener transportstreamchangelistener);

    public abstract SIRequest retrieveTransportStream(Locator locator, SIRequestor sirequestor);

    public abstract SIRequest retrieveTransportStreams(SIRequestor sirequestor);
}
