/*
 * Contract for a transport that lists networks: callers add or remove network change listeners,
 * and request one network by locator or all networks, each request taking an SIRequestor and
 * returning an SIRequest.
 */
package javax.tv.service.transport;

import javax.tv.locator.Locator;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;

public interface NetworkCollection extends Transport {
    public abstract void addNetworkChangeListener(NetworkChangeListener networkchangelistener);

    public abstract void removeNetworkChangeListener(NetworkChangeListener networkchangelistener);

    public abstract SIRequest retrieveNetwork(Locator locator, SIRequestor sirequestor);

    public abstract SIRequest retrieveNetworks(SIRequestor sirequestor);
}
