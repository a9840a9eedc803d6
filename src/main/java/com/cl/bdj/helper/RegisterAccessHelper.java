package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * Static gateway to the native player registers; each call fetches the current context id and
 * holds the native lock so register reads and writes do not interleave with other native calls.
 */
public final class RegisterAccessHelper {
	public static int getGPR(int i) {
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetGPR(nativeContextID, i);
		}
	}

	public static int getPSR(int i) {
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetPSR(nativeContextID, i);
		}
	}

	public static void setGPR(int i, int j) {
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pSetGPR(nativeContextID, i, j);
		}
	}

	public static void setPSR(int i, int j) {
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pSetPSR(nativeContextID, i, j);
		}
	}

	/**
	 * Asks the native side to act on a change to register 103 after it has been set.
	 */
	public static void triggerPSR103change() {
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pTriggerPSR103change(nativeContextID);
		}
	}

	private static native int pGetGPR(long l, int i);

	private static native int pGetPSR(long l, int i);

	private static native void pSetGPR(long l, int i, int j);

	private static native void pSetPSR(long l, int i, int j);

	private static native void pTriggerPSR103change(long l);

	/**
	 * Not instantiable.
	 */
	private RegisterAccessHelper() {
	}
}
