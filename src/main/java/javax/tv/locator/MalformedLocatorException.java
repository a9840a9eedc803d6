/*
 * A checked exception for locator text that cannot be parsed; LocatorFactoryImpl throws it with
 * that text.
 */
package javax.tv.locator;

public class MalformedLocatorException extends Exception {
    public MalformedLocatorException() {
    }

    public MalformedLocatorException(String reason) {
        super(reason);
    }
}
