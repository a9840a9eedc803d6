/*
 * SIElement subtype with an integer stream identifier; its description is requested by passing an
 * SIRequestor, and the call returns an SIRequest.
 */
package javax.tv.service.transport;

import javax.tv.service.SIElement;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;

public interface TransportStream extends SIElement {
    int getTransportStreamID();

    SIRequest retrieveDescription(SIRequestor requestor);
}
