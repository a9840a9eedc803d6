/*
 * Static facade over native queries about the application database and disc settings. Apart from
 * getAppJarCacheBase and getInitHAVIResolution, each method reads the native context id and lock
 * from MainXletContext on every call. It then runs its native query while holding that lock and
 * returns the native result as is. Apps are named by organisation id and application id.
 * getAppJarCacheBase builds its path in Java, and getInitHAVIResolution turns the native
 * configuration id into a width and height.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.jar.BDJSecurityUtil;
import com.cl.bdj.util.BDJTrace;

import java.io.File;

import org.dvb.application.AppID;

public final class AppsDatabaseHelper {


	
	/**
	 * Lists the playlist entries the native layer reports as accessible for the current context;
	 * the array is returned as the native call produced it.
	 */
	public static String[] getAccessiblePlaylists() {
		
		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();
		
		synchronized (lock) {
			return pGetAccessiblePlaylists(contextId);
		}
	}

	/**
	 * Looks up the base directory the native layer holds for the app given by orgID and appID.
	 */
	public static String getAppBaseDirectory(int orgID, int appID) {
		
		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppBaseDirectory(contextId, orgID, appID);
		}
	}
	
	/**
	 * Returns the native binding code for the app; this class does not interpret it.
	 */
	public static int getAppBinding(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppBinding(contextId, orgID, appID);
		}
	}

	/**
	 * Base path of the application cache for the current context, as the native layer reports it.
	 */
	public static String getAppCacheBase() {
		
		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppCacheBase(contextId);
		}
	}
	

	/**
	 * Application cache entries as a two-level String array, straight from the native query.
	 */
	public static String[][] getAppCacheInfo() {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppCacheInfo(contextId);
		}
	}

	
	/**
	 * Name of the class the native database lists for the app.
	 */
	public static String getAppClassname(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppClassname(contextId, orgID, appID);
		}
	}

	
	/**
	 * Extra classpath entries recorded for the app, as one String.
	 */
	public static String getAppClasspathExt(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppClasspathExt(contextId, orgID, appID);
		}
	}

	
	/**
	 * Native control code for the app, returned without interpretation here.
	 */
	public static int getAppControlCode(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppControlCode(contextId, orgID, appID);
		}
	}

	
	/**
	 * Icon flags for the app, returned as the native int.
	 */
	public static int getAppIconFlags(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppIconFlags(contextId, orgID, appID);
		}
	}

	
	/**
	 * Locator string for the app's icon.
	 */
	public static String getAppIconLocator(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppIconLocator(contextId, orgID, appID);
		}
	}


	
	/**
	 * Computed in Java without the native lock, and the result depends only on whether appID falls
	 * in the signed range. The path is /DOCR, the platform separator, signed or unsigned, and a
	 * trailing separator; with a slash separator that gives /DOCR/signed/. orgID does not affect
	 * it.
	 */
	public static String getAppJarCacheBase(int orgID, int appID) {
		String scope = "unsigned";
		if(BDJSecurityUtil.isAppIDSignedRange(appID))
			scope = "signed";
		return "/DOCR" + File.separatorChar + scope + File.separatorChar;
	}


	
	/**
	 * App name as the native layer reports it without a language code.
	 */
	public static String getAppName(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppName(contextId, orgID, appID);
		}
	}

	
	/**
	 * App name for the given language code, which goes to the native query unchanged.
	 */
	public static String getAppNameByLang(int orgID, int app_id, String langcode) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppNameByLang(contextId, orgID, app_id, langcode);
		}
	}

	
	/**
	 * Parameter strings the native database holds for the app.
	 */
	public static String[] getAppParameters(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppParameters(contextId, orgID, appID);
		}
	}

	
	/**
	 * Priority value the native layer reports for the app.
	 */
	public static int getAppPriority(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAppPriority(contextId, orgID, appID);
		}
	}

	
	/**
	 * Count of available apps, queried separately from getAvailableAppIDs.
	 */
	public static int getAvailableAppCount() {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAvailableAppCount(contextId);
		}
	}

	
	/**
	 * AppID objects for the available apps, built by the native layer.
	 */
	public static org.dvb.application.AppID[] getAvailableAppIDs() {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAvailableAppIDs(contextId);
		}
	}

	
	/**
	 * Language codes under which the app has a name; these can be passed to getAppNameByLang.
	 */
	public static String[] getAvailableAppNameLangs(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetAvailableAppNameLangs(contextId, orgID, appID);
		}
	}

	
	/**
	 * Raw bytes of the current root certificate from the native layer.
	 */
	public static byte[] getCurrentRootCert() {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetCurrentRootCert(contextId);
		}
	}

	
	/**
	 * File name of the default font as the native layer reports it.
	 */
	public static String getDefaultFontFileName() {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetDefaultFontFileName(contextId);
		}
	}

	
	/**
	 * File access information as one native String, in a format defined by the native side.
	 */
	public static String getFileAccessInfo() {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetFileAccessInfo(contextId);
		}
	}

	

	/**
	 *	return the initial HAVi configuration id reported by the native layer
	 *
	 * @return the initial HAVi configuration id
	 */
	public static int getInitHAVIConfigId() {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetInitHAVIConfigId(contextId);
		}
	}
	
	/**
	 * return the resolution belonging to the initial HAVi configuration id.
	 * <p>
	 * an unknown id is logged and 1920x1080 is returned
	 * 
	 * @return the initial resolution, [0] store width, [1] store height
	 */
	public static int[] getInitHAVIResolution() {

        // Ids 3 and 4 both give 720x576, and id 2 gives {1280, 720}. Each call returns a fresh
        // array, so callers may change it.
        switch ( getInitHAVIConfigId() ) {
        case 1:   
            return new int[]{1920, 1080};
        case 2:          
        	return new int[]{1280, 720};
        case 3:       
        	return new int[]{720, 576};
        case 4:      
        	return new int[]{720, 576};
        case 5:
        	return new int[]{720, 480};
        case 6:
        	return new int[]{960, 540};
        default:
            BDJTrace.error("unknown initial HAVI config id, set as 1920x1080");
            return new int[]{1920, 1080};
        }	
    }

	
	/**
	 * Native flag for automatically starting the first playlist.
	 */
	public static boolean getIsAutoStartFirstPL() {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetIsAutoStartFirstPL(contextId);
		}
	}

	
	/**
	 * Native flag telling whether the app is disc bound.
	 */
	public static boolean getIsDiscBound(int orgID, int appID) {


		
		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetIsDiscBound(contextId, orgID, appID);
		}
	}

	
	/**
	 * Native flag telling whether the app is title bound.
	 */
	public static boolean getIsTitleBound(int orgID, int appID) {

		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pGetIsTitleBound(contextId, orgID, appID);
		}
	}

	
	/**
	 * True when the native database holds an app with this orgID and appID.
	 */
	public static boolean hasApp(int orgID, int appID) {
		
		long contextId = MainXletContext.getNativeContextID();
		Object  lock    = MainXletContext.getNativeLock();

		synchronized (lock) {
			return pHasApp(contextId, orgID, appID);
		}
	}

	/**
	 * Private constructor, since the class is used only through its static methods.
	 */
	private AppsDatabaseHelper() {
		
	}
	

	/**
	 * Native entry points, each taking the context id first; oid and aid carry the organisation
	 * and app ids that the public wrappers pass in.
	 */
	private static native String[] pGetAccessiblePlaylists(long ctxId);
	private static native String   pGetAppBaseDirectory(long ctxId, int oid, int aid);
	private static native int      pGetAppBinding(long ctxId, int oid, int aid);
	private static native String   pGetAppCacheBase(long ctxId);
	private static native String[][] pGetAppCacheInfo(long ctxId);
	private static native String   pGetAppClassname(long ctxId, int oid, int aid);
	private static native String   pGetAppClasspathExt(long ctxId, int oid, int aid);
	private static native int      pGetAppControlCode(long ctxId, int oid, int aid);
	private static native int      pGetAppIconFlags(long ctxId, int oid, int aid);
	private static native String   pGetAppIconLocator(long ctxId, int oid, int aid);
    private static native String   pGetAppName(long ctxId, int oid, int aid);
	private static native String   pGetAppNameByLang(long ctxId, int oid, int aid, String langID);
	private static native String[] pGetAppParameters(long ctxId, int oid, int aid);
	private static native int      pGetAppPriority(long ctxId, int oid, int aid);
	private static native int      pGetAvailableAppCount(long ctxId);
	private static native org.dvb.application.AppID[] pGetAvailableAppIDs(long ctxId);
	private static native String[] pGetAvailableAppNameLangs(long ctxId, int oid, int aid);
	private static native byte[]   pGetCurrentRootCert(long ctxId);
	private static native String   pGetDefaultFontFileName(long ctxId);
	private static native String   pGetFileAccessInfo(long ctxId);
	private static native int      pGetInitHAVIConfigId(long ctxId);
	private static native boolean  pGetIsAutoStartFirstPL(long ctxId);
	private static native boolean  pGetIsDiscBound(long ctxId, int oid, int aid);
	private static native boolean  pGetIsTitleBound(long ctxId, int oid, int aid);
	private static native boolean  pHasApp(long ctxId, int oid, int aid);
}
