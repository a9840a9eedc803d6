/*
 * Event reporting a change to one bouquet; the base event gets the collection as its transport and
 * the bouquet as the changed element, and this class keeps typed references to both.
 */
package javax.tv.service.transport;

import javax.tv.service.SIChangeType;

public class BouquetChangeEvent extends TransportSIChangeEvent {
    private Bouquet bouquet;
    private BouquetCollection bouquetCollection;
    
    public BouquetChangeEvent(BouquetCollection bouquetCollection, SIChangeType changeType, Bouquet bouquet) {
        super(bouquetCollection, changeType, bouquet);
        this.bouquet = bouquet;
        this.bouquetCollection = bouquetCollection;
    }
    
    public Bouquet getBouquet() {
        return bouquet;
    }
    
    public BouquetCollection getBouquetCollection() {
        return bouquetCollection;
    }
}
