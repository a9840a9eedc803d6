/*
 * An SIElement whose only addition is a name string.
 */
package javax.tv.service.navigation;

import javax.tv.service.SIElement;

public interface FavoriteServicesName extends SIElement {
    String getName();
}
