package org.dvb.lang;

import com.cl.bdj.jar.BDJSecurityManager;

import java.net.URL;
import java.security.SecureClassLoader;

/**
 * Class loader that loads classes from a set of URLs through an inner
 * URLClassLoader.
 */
public abstract class DVBClassLoader extends SecureClassLoader
{
	/* package */ UrlDelegateLoader delegate;

	/**
	 * Creates a DVBClassLoader instance which will load from the
	 * given URLs.
	 *
	 * @param urls the URLs from which the DVBClassLoader will
	 * load all classes delegated to it
	 * @return the created instance.
	 */
	public static DVBClassLoader newInstance(URL[] urls)
	{
        // The loader is built in middleware mode. The finally block leaves that mode even if
        // construction throws.
        BDJSecurityManager.getInstance().enterMiddleWare();
		try{
			return new PackageCheckingClassLoader(urls);
		}finally{
			BDJSecurityManager.getInstance().leaveMiddleWare();
        }
	}
	/**
	 * Creates a DVBClassLoader instance which will load from the
	 * given URLs and from which classes can be delegated to the
	 * given ClassLoader instance.
	 *
	 * @param urls the URLs from which the DVBClassLoader will
	 * load all classes delegated to it
	 * @param delegateParent the ClassLoader object to which
	 * this DVBClassLoader will delegate loading of classes
	 * @return the created instance.
	 */
	public static DVBClassLoader newInstance(URL[] urls,
		ClassLoader delegateParent)
	{
        BDJSecurityManager.getInstance().enterMiddleWare();
		try{
			return new PackageCheckingClassLoader(urls, delegateParent);
		}finally{
			BDJSecurityManager.getInstance().leaveMiddleWare();
        }
	}

	/**
	 * This loader and the delegate both get the default parent loader.
	 */
	public DVBClassLoader(URL[] urls)
	{
		delegate = new UrlDelegateLoader(urls);
	}

	public DVBClassLoader(URL[] urls, ClassLoader delegateParent)
	{
        // The same parent is given both to this loader's delegation chain and to the delegate.
        super(delegateParent);
        delegate = new UrlDelegateLoader(urls, delegateParent);
	}

	/**
	 * ClassLoader.loadClass reaches this only after parent delegation fails. The class found is
	 * defined by the delegate, not by this loader.
	 */
	public Class findClass(String name) throws ClassNotFoundException
	{
		return delegate.findClassByName(name);
	}
}
