/*
 * Exposes native platform services, such as disc file reads, registry lookups, font installation,
 * JIT control, debug output and message boxes, as static Java calls. Each public method reads the
 * native context ID from MainXletContext and passes it as the first argument to a matching private
 * native method, returning that method's result unchanged. Disc file reads, font installs and both
 * JIT settings make their native call while holding MainXletContext's shared native lock; the
 * other calls run without it. The class has no state and cannot be instantiated.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

import java.security.AccessControlContext;

/**
 * CUtil native methods
 */
public final class CUtil {

	private CUtil() {
		// Prevent instantiation.
	}  
  
	/**
	 * The context ID is read before entering the lock, so only the native read itself is
	 * serialized with other holders of the shared native lock. Whatever array or null the native
	 * read yields is returned as is.
	 */
	public static  byte[] getDiscFileData(String path)
	{
		byte[] payload = null;
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			payload = pGetDiscFileData(contextID, path);
		}
		return payload;
	}
	
	/**
	 * Get the executable path as reported by the native layer.
	 * 
	 * @return the path returned by the native layer
	 */
	public static String getExePath() {
		
		long contextID = MainXletContext.getNativeContextID();
		return pGetExePath(contextID);
	}
	
	/**
	 * No fallback is applied on the Java side: defaultValue is handed to the native layer, which
	 * decides when to return it.
	 */
	public static int getRegistryInt(String subkey, int defaultValue) {
		
		long contextID = MainXletContext.getNativeContextID();
		return pGetRegistryInt(contextID, subkey, defaultValue);
	}
	
	public static String getRegistryString(String subkey, String defaultValue) {
		
		long contextID = MainXletContext.getNativeContextID();
		return pGetRegistryString(contextID, subkey, defaultValue);
	}	
	
	/**
	 * Returning from inside the synchronized block releases the native lock on both normal return
	 * and exception. installQtFontFromData follows the same pattern, passing raw font bytes
	 * instead of a filename.
	 */
	public static String installQtFont(String filename) {
		
		long contextID = MainXletContext.getNativeContextID();

		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			return pInstallQtFont(contextID, filename); 
		}		
	}
	
	public static String installQtFontFromData(byte[] fontData) {
		
		long contextID = MainXletContext.getNativeContextID();

		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			return pInstallQtFontFromData(contextID, fontData); 
		}		
	}	
	
	/**
	 * Asks the native layer whether the given access control context is privileged.
	 * @param context AccessControlContext to check
	 * 
	 * @return True if the native layer reports the context as privileged
	 */
	public static boolean isPrivileged(AccessControlContext context) {
		long contextID = MainXletContext.getNativeContextID();
		return pIsPrivileged(contextID, context);
	}
	
	public static void outputDebugString(String string) {
		
		long contextID = MainXletContext.getNativeContextID();
		pOutputDebugString(contextID, string);
	}
	
	/**
	 * Runs under the shared native lock, as setJITOffClass does, so JIT settings never interleave
	 * with other locked native calls such as font installs.
	 */
	public static void setJITOffSwitch(boolean jitOffSwitch)
	{
		long contextID = MainXletContext.getNativeContextID();
		
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			pSetJITOffSwitch(contextID, jitOffSwitch);
		}
	}
	
	public static void setJITOffClass(String className) {
		long contextID = MainXletContext.getNativeContextID();
		Object lock = MainXletContext.getNativeLock();
		synchronized (lock) {
			pSetJITOffClass(contextID, className);
		}
	}
	
	public static void winMessageBox(String caption, String message) {
		
		long contextID = MainXletContext.getNativeContextID();
		pWinMessageBox(contextID, caption, message);		
	}
	
	private static native String pGetExePath(long contextID);
	
	private static native byte[] pGetDiscFileData(long contextID, String path);
	
	private static native int pGetRegistryInt(long contextID, String subkey, int defaultValue);
	
	private static native String pGetRegistryString(long contextID, String subkey, String defaultValue);
	
	private static native String pInstallQtFont(long contextID, String filename);
	
	private static native String pInstallQtFontFromData(long contextID, byte[] fontData);
	
	private static native boolean pIsPrivileged(long contextID, AccessControlContext context);
	
	private static native void pOutputDebugString(long contextID, String string);
	
	private static native void pSetJITOffSwitch(long contextID, boolean jitOffSwitch);
	
	private static native void pSetJITOffClass(long contextID, String className);
	
	private static native void pWinMessageBox(long contextID, String caption, String message);
}
