/*
 * Contract for a transport that lists bouquets: callers add or remove bouquet change listeners,
 * and request one bouquet by locator or all bouquets, each request taking an SIRequestor and
 * returning an SIRequest.
 */
package javax.tv.service.transport;

import javax.tv.locator.Locator;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;

public interface BouquetCollection extends Transport {
    public abstract void addBouquetChangeListener(BouquetChangeListener bouquetchangelistener);

    public abstract void removeBouquetChangeListener(BouquetChangeListener bouquetchangelistener);

    public abstract SIRequest retrieveBouquet(Locator locator, SIRequestor sirequestor);

    public abstract SIRequest retrieveBouquets(SIRequestor sirequestor);
}
