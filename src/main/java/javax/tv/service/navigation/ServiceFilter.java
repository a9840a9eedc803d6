/*
 * An abstract Service predicate; subclasses implement accept to decide whether a given service
 * passes.
 */
package javax.tv.service.navigation;

import javax.tv.service.Service;

public abstract class ServiceFilter {
    protected ServiceFilter() {
    }

    public abstract boolean accept(Service service);
}
