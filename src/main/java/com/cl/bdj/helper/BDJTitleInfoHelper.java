/*
 * Static bridge from Java to native player code for title, playlist, stream, language, disc and
 * parental queries. Every public method except getCurrent32LengthDiscIDFromC follows one pattern.
 * It reads the native context ID from MainXletContext, enters the lock object that MainXletContext
 * supplies, and forwards that ID with its own arguments to a matching private native method,
 * returning the result unchanged. Because the lock belongs to MainXletContext, these native calls
 * are serialized with any other code that locks the same object, BDJVFSHelper included.
 * getCurrent32LengthDiscIDFromC is the one method that does Java-side work: it pads the disc ID
 * after the locked call has returned.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.StringUtil;

/**
 * Final class with a private constructor, so it is used only through its static methods and keeps
 * no state of its own.
 */
public final class BDJTitleInfoHelper {

	private BDJTitleInfoHelper() {
	} // no instances

	/**
	 * Named int codes of one family, with values 0 through 4, then 6 and 7; none is defined for 5.
	 * Code that switches over these values needs its own default branch for any other number the
	 * native side returns.
	 */
	public static final int BDROM_FR_RESERVED = 0;
	public static final int BDROM_FR_23 = 1;
	public static final int BDROM_FR_24 = 2;
	public static final int BDROM_FR_25 = 3;
	public static final int BDROM_FR_29 = 4;
	public static final int BDROM_FR_50 = 6;
	public static final int BDROM_FR_59 = 7;

	/**
	 * The context ID is fetched before the lock is taken, so the synchronized block guards only
	 * the native call. Each wrapper below repeats this order.
	 */
	public static boolean checkDataCorrectness() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pCheckDataCorrectness(lContextID);
		}
	}

	/**
	 * The native declaration names these parameters name and type. Arguments bind by position, so
	 * playListNumber arrives as the first int and playItemIndex as the second.
	 */
	public static boolean checkPlayListAccessible(int playListNumber,
			int playItemIndex) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pCheckPlayListAccessible(lContextID, playListNumber,
					playItemIndex);
		}
	}

	/**
	 * retStrings is handed straight to the native call together with the other arguments. Its
	 * length and contents are not checked on the Java side, and the int result is returned as the
	 * native code produced it.
	 */
	public static int checkRetrieveElement(int subPathId, String streamName,
			int getValueType, String[] retStrings) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pCheckRetrieveElement(lContextID, subPathId, streamName,
					getValueType, retStrings);
		}
	}

	/**
	 * The native String array is returned as received, with no null or length check on this side.
	 */
	public static String[] getAccPlayListFromC(int titleNumber) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetAccPlayListFromC(lContextID, titleNumber);
		}
	}

	public static String getCountryFromC() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetCountryFromC(lContextID);
		}
	}

	/**
	 * Calls getCurrentDiscIdFromC, which takes and releases the native lock. It then pads the
	 * result to width 32 through StringUtil.toZeroPadString outside the lock, so the two steps are
	 * not atomic with respect to other native callers.
	 */
	public static String getCurrent32LengthDiscIDFromC() {
		String pad32 = StringUtil.toZeroPadString(getCurrentDiscIdFromC(), 32);

		return pad32;
	}

	public static String getCurrentDiscIdFromC() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetCurrentDiscIdFromC(lContextID);
		}
	}

	public static int getCurrentTitleNumberFromC() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetCurrentTitleNumberFromC(lContextID);
		}
	}

	/**
	 * The int array from native code is returned directly. Callers that index it must handle
	 * whatever length or null the native side produces.
	 */
	public static int[] getEachComponentLengthFromC(int serviceType,
			String primaryLanguage) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetEachComponentLengthFromC(lContextID, serviceType,
					primaryLanguage);
		}
	}

	/**
	 * Takes only the context ID, so the value it reports depends on native state left by earlier
	 * calls, not on any argument.
	 */
	public static int getHRESULTValue() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetHRESULTValue(lContextID);
		}
	}

	public static String getLanguageFromC(String language, int type,
			int streamNumber, int subPathType) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetLanguageFromC(lContextID, language, type, streamNumber,
					subPathType);
		}
	}

	public static String getMostFavourLanguageFromC(int titleNo) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetMostFavourLanguageFromC(lContextID, titleNo);
		}
	}

	public static int getParentalLevelFromC() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetParentalLevelFromC(lContextID);
		}
	}

	public static int getPlayItemsLengthFromC(String playList_id) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetPlayItemsLengthFromC(lContextID, playList_id);
		}
	}

	/**
	 * Returns the raw native int. The BDROM_FR_ constants above name values of the same kind, but
	 * no mapping is done here.
	 */
	public static int getPrimaryVideoFrameRate() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetPrimaryVideoFrameRate(lContextID);
		}
	}

	public static int getServiceTypeFromC(int titleNo) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetServiceTypeFromC(lContextID, titleNo);
		}
	}

	public static int getStreamTypeFormC(String language, int type,
			int streamNumber, int streamType) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetStreamTypeFormC(lContextID, language, type,
					streamNumber, streamType);
		}
	}

	/**
	 * The native declaration calls its last two parameters streamNumber and streamType. Binding is
	 * positional, so subPathNumber and subPathType fill those slots in that order.
	 */
	public static int getSubPathIdFromC(String language, int type,
			int subPathNumber, int subPathType) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetSubPathIdFromC(lContextID, language, type, subPathNumber,
					subPathType);
		}
	}

	public static int getTitleCountFromC() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetTitleCountFromC(lContextID);
		}
	}

	/**
	 * Unlike getCurrentDiscIdFromC, this takes the disc ID from the caller instead of reading it
	 * here. The caller chooses which disc the lookup refers to.
	 */
	public static String getUpdateTimeFromC(String CurrentDiscID) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetUpdateTimeFromC(lContextID, CurrentDiscID);
		}
	}

	public static boolean hasAuto(int titleNumber) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pHasAuto(lContextID, titleNumber);
		}
	}

	public static boolean isBDJTitle(int titleNo) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pIsBDJTitle(lContextID, titleNo);
		}
	}

	public static boolean isResumeStateAvailable() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pIsResumeStateAvailable(lContextID);
		}
	}

	public static boolean isTitleExist(int titleNo) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pIsTitleExist(lContextID, titleNo);
		}
	}

	public static boolean isValidTitleNumber(int titleNumber) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pIsValidTitleNumber(lContextID, titleNumber);
		}
	}

	/**
	 * A void call: the native side gives no result back, so the Java side cannot tell whether the
	 * notice was handled.
	 */
	public static void notifyInvalidOnlineCertificate() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pNotifyInvalidOnlineCertificate(lContextID);
		}
	}

	public static String retrieveServiceComponents() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pRetrieveServiceComponents(lContextID);
		}
	}

	public static String retrieveTitleDetails(int titleNo) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pRetrieveTitleDetails(lContextID, titleNo);
		}
	}

	/**
	 * Returns the native int status unchanged. Any meaning of the code is decided by the caller.
	 */
	public static int sentSelectTitle(int titleNo, boolean playForeground) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pSentSelectTitle(lContextID, titleNo, playForeground);
		}
	}

	/**
	 * The caller's byte array is passed as is. Java code that changes it while this call runs on
	 * another thread is not covered by the native lock.
	 */
	public static int setMostFavourLanguageToC(byte[] jTextInfo, int titleNo) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pSetMostFavourLanguageToC(lContextID, jTextInfo, titleNo);
		}
	}

	public static int stopTitleOfPDVD() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pStopTitleOfPDVD(lContextID);
		}
	}

	/**
	 * Native counterparts of the wrappers. Each takes the context ID first, and the remaining
	 * arguments follow in the same order as in the public method that calls it.
	 */
	private static native boolean pCheckDataCorrectness(long lContextID);

	private static native boolean pCheckPlayListAccessible(long lContextID,
			int name, int type);

	private static native int pCheckRetrieveElement(long lContextID,
			int subPathId, String streamName, int getValueType,
			String[] retStrings);

	private static native String[] pGetAccPlayListFromC(long lContextID,
			int titleNumber);

	private static native String pGetCountryFromC(long lContextID);

	private static native String pGetCurrentDiscIdFromC(long lContextID);

	private static native int pGetCurrentTitleNumberFromC(long lContextID);

	private static native int[] pGetEachComponentLengthFromC(
			long lContextID, int serviceType, String primaryLanguage);

	private static native int pGetHRESULTValue(long lContextID);

	private static native String pGetLanguageFromC(long lContextID,
			String language, int type, int streamNumber, int subPathType);

	private static native String pGetMostFavourLanguageFromC(
			long lContextID, int titleNo);

	private static native int pGetParentalLevelFromC(long lContextID);

	private static native int pGetPlayItemsLengthFromC(long lContextID,
			String playList_id);

	private static native int pGetPrimaryVideoFrameRate(long lContextID);

	private static native int pGetServiceTypeFromC(long lContextID,
			int titleNo);

	private static native int pGetStreamTypeFormC(long lContextID,
			String language, int type, int streamNumber, int streamType);

	private static native int pGetSubPathIdFromC(long lContextID,
			String language, int type, int streamNumber, int streamType);

	private static native int pGetTitleCountFromC(long lContextID);

	private static native String pGetUpdateTimeFromC(long lContextID,
			String CurrentDiscID);

	private static native boolean pHasAuto(long lContextID, int titleNo);

	private static native boolean pIsBDJTitle(long lContextID, int titleNo);

	private static native boolean pIsResumeStateAvailable(long lContextID);

	private static native boolean pIsTitleExist(long lContextID, int titleNo);

	private static native boolean pIsValidTitleNumber(long lContextID,
			int titleNumber);

	private static native void pNotifyInvalidOnlineCertificate(long lContextID);

	private static native String pRetrieveServiceComponents(long lContextID);

	private static native String pRetrieveTitleDetails(long lContextID,
			int titleNo);

	private static native int pSentSelectTitle(long lContextID, int titleNo,
			boolean playForeground);

	private static native int pSetMostFavourLanguageToC(long lContextID,
			byte[] jTextInfo, int titleNo);

	private static native int pStopTitleOfPDVD(long lContextID);
}
