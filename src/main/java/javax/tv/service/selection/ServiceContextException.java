/*
 * Checked exception that InsufficientResourcesException extends, optionally holding a reason
 * message.
 */
package javax.tv.service.selection;

public class ServiceContextException extends Exception {
    public ServiceContextException() {
    }

    public ServiceContextException(String reason) {
        super(reason);
    }
}
