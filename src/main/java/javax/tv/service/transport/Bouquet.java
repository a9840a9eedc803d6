/*
 * SIElement subtype that exposes an integer bouquet identifier and a name string.
 */
package javax.tv.service.transport;

import javax.tv.service.SIElement;

public interface Bouquet extends SIElement {
    int getBouquetID();

    String getName();
}
