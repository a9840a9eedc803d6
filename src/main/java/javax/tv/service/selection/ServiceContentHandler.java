/*
 * Interface whose single method returns the content as an array of Locator objects.
 */
package javax.tv.service.selection;

import javax.tv.locator.Locator;

public interface ServiceContentHandler {
    Locator[] getServiceContentLocators();
}
