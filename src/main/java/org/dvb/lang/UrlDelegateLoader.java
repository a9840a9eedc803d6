package org.dvb.lang;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * This subclass of <code>java.net.URLClassLoader</code> exposes
 * URLClassLoader's protected method <code>findClass(String)</code> as a
 * public <code>final</code> method <code>findClassByName(String)</code>.
 */
final class UrlDelegateLoader extends URLClassLoader
{
	public UrlDelegateLoader(URL[] urls)
	{
        super(urls);
	}

	public UrlDelegateLoader(URL[] urls, ClassLoader parent)
	{
		super(urls, parent);
	}

	/**
	 * Exposes <code>URLClassLoader</code>'s method <code>findClass(String)</code>; a class this
	 * loader has already defined is returned as it is.
	 *
	 * @param name fully qualified name of class to find and load
	 * @throws ClassNotFoundException if the class is not found
	 */
	public final Class findClassByName(String name) throws ClassNotFoundException
	{
		Class loaded = findLoadedClass(name);
		return (null != loaded) ? loaded : findClass(name);
	}
}
