/*
 * Reads and writes numbered GPR and PSR values, and runs pTriggerPSR103change, through native
 * calls keyed by the current MainXletContext native context ID. Each method fetches the ID and
 * then makes its single native call while holding the shared native lock, so these calls are
 * serialized with the other native calls that take that lock. The private constructor prevents
 * instances.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

public final class RegisterAccessHelper {
	public static int getGPR(int register) {
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetGPR(nativeContextID, register);
		}
	}

	public static int getPSR(int register) {
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetPSR(nativeContextID, register);
		}
	}

	public static void setGPR(int register, int value) {
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pSetGPR(nativeContextID, register, value);
		}
	}

	public static void setPSR(int register, int value) {
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pSetPSR(nativeContextID, register, value);
		}
	}

	public static void triggerPSR103change() {
		long nativeContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pTriggerPSR103change(nativeContextID);
		}
	}

	private static native int pGetGPR(long contextID, int register);

	private static native int pGetPSR(long contextID, int register);

	private static native void pSetGPR(long contextID, int register, int value);

	private static native void pSetPSR(long contextID, int register, int value);

	private static native void pTriggerPSR103change(long contextID);

	private RegisterAccessHelper() {
	}
}
