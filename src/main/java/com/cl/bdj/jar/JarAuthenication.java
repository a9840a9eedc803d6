/*
 * Extracts signed JAR contents into directories and counts how many users share each extraction.
 * extractJar invokes a reflectively found extractJar on ExtractableJarFile only the first time a
 * directory is requested, and stores the returned file set with a count of 1 in refCounts; later
 * calls only raise the count. deleteExtracted lowers the count and deletes the directory when the
 * last reference goes. Both clear the JarURLConnection cache before extracting or deleting, when
 * clearCache could be found. goodPKCS, isPKCSFilename and byteArrayToX509Cert are independent
 * helpers for signature checks.
 */
package com.cl.bdj.jar;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.jar.JarFile;

import oldjvm.ExtractableJarFile;
import sun.net.www.protocol.jar.JarURLConnection;
import sun.security.pkcs.PKCS7;
import sun.security.x509.AlgorithmId;

public final class JarAuthenication
{
	private static Method extractMethod;
	private static HashMap refCounts;
	private static BDJSecurityManager securityManager;
	private static Class x509CertClass;
	private static Class stringClass;
	private static Class booleanArrayClass;
	private static Class jarFileClass;
	private static Method clearCacheMethod;
	
	static {
		extractMethod = null;
		JarAuthenication.refCounts = new HashMap();
		JarAuthenication.securityManager = BDJSecurityManager.getInstance();
		initExtractMethod();
		// clearCache() is a member of the original JVM's JarURLConnection only.
		try {
			// If this lookup fails, clearCacheMethod stays null and clearJarCache does nothing.
			clearCacheMethod = JarURLConnection.class.getMethod("clearCache", new Class[0]);
		} catch (Exception e) {
			BDJTrace.trivial("JarURLConnection.clearCache not available: " + e);
		}
	}
	
	/**
	 * Returns null for an empty array or when CertificateFactory rejects the bytes; a null array
	 * throws NullPointerException.
	 */
	public static X509Certificate byteArrayToX509Cert(final byte[] array) {
		if (array.length == 0) {
		    return null;
		}
		X509Certificate cert = null;
		final ByteArrayInputStream in = new ByteArrayInputStream(array);
		try {
			final CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
			cert = (X509Certificate) certificateFactory.generateCertificate(in);
		}
		catch (CertificateException e) {
			e.printStackTrace();
		}
		return cert;
	}
	
	/**
	 * The argument must be the same extractDir string given to extractJar, because it is both the
	 * refCounts key and the directory deleted. A count of 1 removes the entry and the files,
	 * higher counts drop by one, and a missing or zero count only logs.
	 */
	public static synchronized void deleteExtracted(final String jarFileName) {
		final JarCacheEntry jarCacheEntry = (JarCacheEntry) JarAuthenication.refCounts.get(jarFileName);
		final Integer refCount = (jarCacheEntry == null) ? null : jarCacheEntry.getCount();
		if (refCount == null || refCount == 0) {
		    BDJTrace.warning("warning : m_jarReferenceCount.get( " + jarFileName + " ) returned null");
		}
		else if (refCount == 1) {
			clearJarCache();
			JarAuthenication.refCounts.remove(jarFileName);
			FileUtil.deleteDirectory(jarFileName);
		}
		else {
			((JarCacheEntry) JarAuthenication.refCounts.get(jarFileName)).setCount(refCount - 1);
		}
	}
	
	/**
	 * Returns the shared file set for extractDir, or null if anything throws. All work runs
	 * between enterMiddleWare and leaveMiddleWare, with the latter in finally.
	 */
	public static synchronized HashSet extractJar(String jarFileName, final String extractDir, final boolean strictCheck) {
		HashSet fileSet = null;
		JarAuthenication.securityManager.enterMiddleWare();
		try {
			if (JarAuthenication.refCounts == null) {
                JarAuthenication.refCounts = new HashMap();
			}
			final JarCacheEntry jarCacheEntry = (JarCacheEntry) JarAuthenication.refCounts.get(extractDir);
			final Integer refCount = (jarCacheEntry == null) ? null : jarCacheEntry.getCount();
			if (refCount == null || refCount == 0) {
				clearJarCache();
				final String filter = "jar:file:/";
				if (jarFileName.startsWith(filter)) {
					// Example: "jar:file:/app/x.jar!/a" becomes "app/x.jar", the text between the
					// prefix and the first "!". A URL without "!" makes substring throw, and the
					// call then returns null.
					final int start = filter.length();
					jarFileName = jarFileName.substring(start, jarFileName.indexOf("!"));
				}
				final JarFile f = new ExtractableJarFile(jarFileName);
				if (null == JarAuthenication.extractMethod) {
                    initExtractMethod();
				}
				// The boolean array carries the ignore-security registry flag first and
				// strictCheck second; extractDir is given a trailing separator.
				fileSet = (HashSet) JarAuthenication.extractMethod.invoke(f, BDJAppManager.getAppManager().getCurrentRootCert(), 
						String.valueOf(extractDir) + File.separatorChar, new boolean[] { 
							RegistryHelper.isIgnoreSecurity(), strictCheck });
				f.close();
				JarAuthenication.refCounts.put(extractDir, new JarCacheEntry(fileSet, new Integer(1)));
			}
			else {
				((JarCacheEntry) JarAuthenication.refCounts.get(extractDir)).setCount(refCount + 1);
			}
			// Every caller for one extractDir gets the same HashSet instance built by the first
			// extraction.
			return ((JarCacheEntry) JarAuthenication.refCounts.get(extractDir)).getSet();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		finally {
			JarAuthenication.securityManager.leaveMiddleWare();
		}
	}
	
	/**
	 * Accepts only SignedData version 0 or 1, exactly one signer, signer version 1, a SHA digest,
	 * RSA encryption and content type data; anything else returns false.
	 */
	public static boolean goodPKCS(final PKCS7 pkcs7) {
		final BigInteger version = pkcs7.getVersion();
		if (!version.equals(BigInteger.ZERO) && !version.equals(BigInteger.ONE)) {
		    return false;
		}
		final sun.security.pkcs.SignerInfo[] signerInfo = pkcs7.getSignerInfos();
		if (signerInfo.length != 1) {
		    return false;
		}
		if (!signerInfo[0].getVersion().equals(BigInteger.ONE)) {
		    return false;
		}
		if (!signerInfo[0].getDigestAlgorithmId().equals(AlgorithmId.SHA_oid)) {
		    return false;
		}
		if (!signerInfo[0].getDigestEncryptionAlgorithmId().equals(AlgorithmId.RSAEncryption_oid)) {
		    return false;
		}
		final sun.security.pkcs.ContentInfo contentInfo = pkcs7.getContentInfo();
		return contentInfo.getContentType().equals(sun.security.pkcs.ContentInfo.DATA_OID);
	}
	
	/**
	 * The match is case-sensitive: "META-INF/SIG-BD00.RSA" matches, but "META-INF/SIG-BD00.rsa"
	 * does not.
	 */
	public static boolean isPKCSFilename(final String pkcsFilename) {
		return pkcsFilename.startsWith("META-INF/SIG-BD") && pkcsFilename.endsWith(".RSA");
	}
	
	/**
	 * Drops every count without deleting any extracted directories; extractJar recreates the map
	 * on its next call.
	 */
	public static synchronized void releaseJarRefCount() {
		clearJarCache();
		JarAuthenication.refCounts = null;
	}
	
	private static void initExtractMethod() {
		try {
			// Class objects are cached in static fields. loadClass turns a missing class into
			// NoClassDefFoundError, an Error that this catch does not intercept. "[Z" is the
			// binary name of boolean[].
			final Class clazz = (JarAuthenication.jarFileClass == null) ? (JarAuthenication.jarFileClass = loadClass("oldjvm.ExtractableJarFile")) : JarAuthenication.jarFileClass;
			JarAuthenication.extractMethod = clazz.getDeclaredMethod("extractJar", new Class[] { 
				(JarAuthenication.x509CertClass == null) ? (JarAuthenication.x509CertClass = loadClass("java.security.cert.X509Certificate")) : JarAuthenication.x509CertClass, 
				(JarAuthenication.stringClass == null) ? (JarAuthenication.stringClass = loadClass("java.lang.String")) : JarAuthenication.stringClass, 
				(JarAuthenication.booleanArrayClass == null) ? (JarAuthenication.booleanArrayClass = loadClass("[Z")) : JarAuthenication.booleanArrayClass });
			JarAuthenication.extractMethod.setAccessible(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void clearJarCache() {
		if (clearCacheMethod == null) {
		    return;
		}
		try {
			clearCacheMethod.invoke(null, new Object[0]);
		} catch (Exception e) {
			BDJTrace.error(e.toString());
		}
	}
	
	private JarAuthenication() {
	}
	
	private static Class loadClass(final String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
