/*
 * Checked subtype of ServiceContextException, built either with no message or with a reason string
 * that is passed to the superclass.
 */
package javax.tv.service.selection;

public class InsufficientResourcesException extends ServiceContextException {
    public InsufficientResourcesException() {
    }

    public InsufficientResourcesException(String reason) {
        super(reason);
    }
}
