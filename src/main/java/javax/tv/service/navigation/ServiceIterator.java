/*
 * Moves over services in both directions, with jumps to either end and hasNext and hasPrevious
 * checks.
 */
package javax.tv.service.navigation;

import javax.tv.service.Service;

public interface ServiceIterator {
    void toBeginning();

    void toEnd();

    Service nextService();

    Service previousService();

    boolean hasNext();

    boolean hasPrevious();
}
