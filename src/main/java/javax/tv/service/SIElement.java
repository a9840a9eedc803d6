/*
 * An SIRetrievable item with a locator, an information type and redeclared equality methods.
 */
package javax.tv.service;

import javax.tv.locator.Locator;

public interface SIElement extends SIRetrievable {
    Locator getLocator();

    boolean equals(Object obj);

    int hashCode();

    ServiceInformationType getServiceInformationType();
}
