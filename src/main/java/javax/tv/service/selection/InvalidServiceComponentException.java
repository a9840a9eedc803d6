/*
 * Service context exception that carries the locator of a component that could not be presented.
 * One constructor also sets the message. The locator, which may be null, is returned as given by
 * getInvalidServiceComponent.
 */
package javax.tv.service.selection;

import javax.tv.locator.Locator;

public class InvalidServiceComponentException extends ServiceContextException {
    private Locator invalidComponent = null;

    // constructor
    public InvalidServiceComponentException(Locator invalidComponent) {
        this.invalidComponent = invalidComponent;
    }

    public InvalidServiceComponentException(Locator invalidComponent, String s) {
        super(s);

        this.invalidComponent = invalidComponent;
    }

    public Locator getInvalidServiceComponent() {
        return invalidComponent;
    }
}
