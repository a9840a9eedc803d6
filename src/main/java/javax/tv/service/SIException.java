/*
 * The checked base exception for service information; FilterNotSupportedException extends it.
 */
package javax.tv.service;

public class SIException extends Exception {
    public SIException() {
    }

    public SIException(String reason) {
        super(reason);
    }
}
