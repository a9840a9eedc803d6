/*
 * An SIException subclass whose two constructors forward to SIException, one of them with a reason
 * message.
 */
package javax.tv.service.navigation;

import javax.tv.service.SIException;

public class FilterNotSupportedException extends SIException {
    public FilterNotSupportedException() {
    }

    public FilterNotSupportedException(String reason) {
        super(reason);
    }
}
