/*
 * Exception that carries the rejected Locator, which getInvalidLocator returns. A null locator is
 * accepted.
 */
package javax.tv.locator;

public class InvalidLocatorException extends Exception
{

    private Locator locator;

    /**
     * Leaves the detail message null.
     */
    public InvalidLocatorException(Locator obj)
    {
        locator = null;
        locator = obj;
    }

    public InvalidLocatorException(Locator obj, String s)
    {
        super(s);
        locator = null;
        locator = obj;
    }

    public Locator getInvalidLocator()
    {
        return locator;
    }
}
