/*
 * Reads whole files into byte arrays and caches them in a single shared instance, keyed by path
 * string. Both loadFileToBuffer overloads check findEntry first, read the file on a miss, and
 * cache only successful reads; being synchronized, they guard the entries list with the instance
 * lock. Entries are only ever added, never removed. getJARInputStream separately opens a file as a
 * JarInputStream between BDJSecurityManager enterMiddleWare and leaveMiddleWare calls.
 */
package com.cl.bdj.jar;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarInputStream;

import org.bluray.net.BDLocator;

public final class JARLoader
{
    private static Object lock = new Object();
    private static JARLoader instance = null;
    private List entries;
    
    public static final int MAX_JAR_FILE_DIGITAL = 5;
    
    public static JARLoader getInstance() {
		synchronized (JARLoader.lock) {
			if (JARLoader.instance == null) {
			    JARLoader.instance = new JARLoader();
			}
		}
		return JARLoader.instance;
	}
	
    /**
     * Joins the app JAR root, the jar file id padded by StringUtil.toZeroPadString to five places,
     * then "/" and the locator's path segments.
     */
    public static String getJarFileName(final BDLocator locator) {
		final String jarId = StringUtil.toZeroPadString(locator.getJarFileId(), 5);
		final String root = MainXletContext.getCurrentContext().getAppJarRoot() + jarId;
		return String.valueOf(root) + "/" + locator.getPathSegments();
	}
	
	private JARLoader() {
		this.entries = new LinkedList();
	}
	
	/**
	 * Returns null when the file cannot be opened. Because leaveMiddleWare sits in finally, the
	 * bracket also closes on failure. The caller must close the returned stream.
	 */
	public final JarInputStream getJARInputStream(final String jarfilename) {
		final BDJSecurityManager secSymbMgr = BDJSecurityManager.getInstance();
		JarInputStream jis = null;
		secSymbMgr.enterMiddleWare();
		try {
			final File file = new File(jarfilename);
			final FileInputStream fis = new FileInputStream(file);
			jis = new JarInputStream(fis);
		}
		catch (FileNotFoundException ex2) {}
		catch (IOException ex3) {}
		finally {
			secSymbMgr.leaveMiddleWare();
		}
		return jis;
	}
	
	public final synchronized byte[] loadFileToBuffer(final BDLocator locator) {
		final String path = locator.toExternalForm();
		byte[] data = null;
		final byte[] entry;
		// The lookup uses toExternalForm, not the resolved file name, so the same file reached
		// through the String overload gets its own entry.
		if ((entry = this.findEntry(path)) != null) {
		    return entry;
		}
		final String fileName = getJarFileName(locator);
		data = readFile(fileName);
		if (data != null) {
            this.addEntry(data, path);
		}
		return data;
	}
	
	public final synchronized byte[] loadFileToBuffer(final String path) {
		byte[] data = null;
		final byte[] entry;
		if ((entry = this.findEntry(path)) != null) {
		    return entry;
		}
		data = readFile(path);
		if (data != null) {
            this.addEntry(data, path);
		}
		return data;
	}
	
	private void addEntry(final byte[] data, final String path) {
		final CachedFile cachedFile = new CachedFile(this);
		cachedFile.data = data;
		cachedFile.path = path;
		this.entries.add(cachedFile);
	}
	
	/**
	 * A linear scan where the first match wins; a hit returns the cached array itself, so a caller
	 * that writes into it changes what later callers see.
	 */
	private byte[] findEntry(final String path) {
		for (final CachedFile cachedFile : (List<CachedFile>) this.entries) {
		    if (path.equals(cachedFile.path)) {
                return cachedFile.data;
		    }
		}
		return null;
	}
	
	private static byte[] readFile(final String path) {
		try {
			final FileInputStream fis = new FileInputStream(path);
			try {
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final byte[] tmp = new byte[fis.available()];
				fis.read(tmp);
				bos.write(tmp);
				return bos.toByteArray();
			}
			finally {
				fis.close();
			}
		}
		catch (Exception e) {
            return null;
		}
	}
}
