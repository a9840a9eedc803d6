/*
 * Lazily creates one shared LocatorFactoryImpl under a static lock. Subclasses supply parsing of
 * locator strings and transformation of locators.
 */
package javax.tv.locator;

import com.cl.bdj.tv.locator.LocatorFactoryImpl;

public abstract class LocatorFactory
{
	private static Object lock = new Object();
	
	private static LocatorFactory instance = null;
	
    public static LocatorFactory getInstance()
    {
	    synchronized(lock) {
	        // The null check sits inside the lock, so concurrent first callers create only one
	        // instance.
	        if (null == instance) {
	            try {
	                instance = new LocatorFactoryImpl();
	            } catch (Exception ex) {
	                ex.printStackTrace();
	            }
	        }
	    }
	    
	    return instance;
    }

    protected LocatorFactory()
    {
    }

    public abstract Locator createLocator(String s)
        throws MalformedLocatorException;

    /**
     * Maps one locator to an array of locators, or throws InvalidLocatorException when it cannot.
     */
    public abstract Locator[ ] transformLocator(Locator locator)
        throws InvalidLocatorException;
}
