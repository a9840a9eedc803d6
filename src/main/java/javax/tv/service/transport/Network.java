/*
 * SIElement subtype that exposes an integer network identifier and a name string.
 */
package javax.tv.service.transport;

import javax.tv.service.SIElement;

public interface Network extends SIElement {
    int getNetworkID();

    String getName();
}
