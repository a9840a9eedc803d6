/*
 * Event reporting a change to one network; the base event gets the collection as its transport and
 * the network as the changed element, and this class keeps typed references to both.
 */
package javax.tv.service.transport;

import javax.tv.service.SIChangeType;

public class NetworkChangeEvent extends TransportSIChangeEvent {
    private Network network;
    private NetworkCollection networkCollection;
    
    public NetworkChangeEvent(NetworkCollection networkCollection, SIChangeType changeType, Network network) {
        super(networkCollection, changeType, network);
        this.network = network;
        this.networkCollection = networkCollection;
    }
    
    public Network getNetwork() {
        return network;
    }
    
    public NetworkCollection getNetworkCollection() {
        return networkCollection;
    }
}
