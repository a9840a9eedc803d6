package org.dvb.lang;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

/**
 * This class simply overrides the <code>loadClass(String)</code> method
 * to execute a package access check from the security manager if
 * there is one.
 *
 */
final class PackageCheckingClassLoader extends DVBClassLoader
{
	public PackageCheckingClassLoader(URL[] urls)
	{
		super(urls);
	}

	public PackageCheckingClassLoader(URL[] urls, ClassLoader delegateParent)
	{
		super(urls, delegateParent);
	}

	/**
	 * Exposes delegate loader's method.
	 *
	 * @param name the name of the resource
	 * @return a <code>URL </code> for the resource, or
	 * <code>null</code> if the resource could not be found.
	 */
	public final URL findResource(String name)
	{
		// This searches only the delegate's URLs. Parent loaders are not consulted here.
		return delegate.findResource(name);
	}

	/**
	 * Exposes delegate loader's method.
	 *
	 * @param name the name of the resource
	 * @throws IOException if I/O errors occur
	 * @return an enumeration of <code>URL</code> objects for the resources
	 */
	public final Enumeration findResources(String name) throws IOException
	{
		return delegate.findResources(name);
	}

	/**
	 * The package access check runs before any lookup, so a refused package raises
	 * SecurityException rather than ClassNotFoundException. Only this one-argument form is
	 * checked.
	 */
	public final Class loadClass(String name) throws ClassNotFoundException
	{
		SecurityManager sm = System.getSecurityManager();
		if (sm != null)
		{
			sm.checkPackageAccess(name);
		}
		return super.loadClass(name);
	}
}
