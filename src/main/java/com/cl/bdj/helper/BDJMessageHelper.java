/*
 * Forwards numbered requests for the disc application to native code and turns the replies into
 * Java values. getInstance creates one shared instance on first use. Each request method reads the
 * native context ID and holds the shared native lock for the call. It then passes a message
 * number, an int parameter and optional bytes to sendRequest, which decodes the Base64 reply into
 * bytes. Those bytes are returned as they are or, for yes/no questions, read as true only when the
 * first byte equals 1.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

import java.util.Base64;

public class BDJMessageHelper {
	
	// instance lock
	private static Object instanceLock = new Object();
		
	// the unique instance
	private static BDJMessageHelper instance = null;

	/**
	 * Throws SecurityException unless the system property is exactly "YES"; an unset property also
	 * fails, because equals is called on the literal.
	 */
	public final static void checkPermission() {
		if(!"YES".equals(System.getProperty("aacs.bluray.online.capability")))
			throw new SecurityException("Doesn't have on-line capability!");
	}
	
	/**
	 * The null check and creation run under instanceLock, so threads racing on the first call
	 * still share one instance.
	 */
	public static BDJMessageHelper getInstance() {
		synchronized (instanceLock) {
			if(null == instance) instance = new BDJMessageHelper();
		}
		return instance;
	}

	private BDJMessageHelper() {
		super();
	}

	/**
	 * Message 6 with messageId as parameter; a first reply byte of 1 means granted, and the
	 * all-zero fallback from a failed request reads as denied.
	 */
	public synchronized boolean checkPermission(int messageId) {
		long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
			int ret = 1;
			byte[] resp = sendRequest(contextID, 6, messageId, null);
			if(ret == resp[0])
				return true;
			else
				return false;
        }
	}

	/**
	 * Message 10; only the first 6 bytes of the decoded reply are kept, so the reply needs at
	 * least 6 bytes. It is not synchronized on the instance, so only the native lock orders it
	 * against other requests.
	 */
	public byte[] getContentCertID() {
		long contextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			byte[] id = new byte[6];
			byte[] resp = sendRequest(contextID, 10,
					0, null);
			System.arraycopy(resp, 0, id, 0, 6);
			return id;
		}
	}

	/**
	 * Messages 1 to 4 (here 1, then 2, 3 and 4 below) return the decoded reply unchanged, or 16
	 * zero bytes when the request failed.
	 */
	public synchronized byte[] getDeviceBindingID() {
		long contextID = MainXletContext.getNativeContextID();
    	synchronized (MainXletContext.getNativeLock()) {
    		return sendRequest(contextID, 1, 0, null);
    	}    	
	}

	public synchronized byte[] getNonce() {
		long contextID = MainXletContext.getNativeContextID();
    	synchronized (MainXletContext.getNativeLock()) {
    		return sendRequest(contextID, 2, 0, null);
    	}    	
	}

    public synchronized byte[] getPMSN() {
		long contextID = MainXletContext.getNativeContextID();
    	synchronized (MainXletContext.getNativeLock()) {
    		return sendRequest(contextID, 3, 0, null);
    	} 
    }

	/**
	 * Calls pGetResult directly instead of sendRequest, so there is no Base64 step and no
	 * zero-byte fallback.
	 */
	public synchronized int getResult() {
		long contextID = MainXletContext.getNativeContextID();
    	synchronized (MainXletContext.getNativeLock()) {
    		return pGetResult(contextID);
    	}    	
	}

	public synchronized byte[] getVolumeID() {
		long contextID = MainXletContext.getNativeContextID();
    	synchronized (MainXletContext.getNativeLock()) {
    		return sendRequest(contextID, 4, 0, null);
    	}    	
	}

	/**
	 * Message 11 with numCachedContent as parameter; true only for a first reply byte of 1.
	 */
	public synchronized boolean isCacheable(int numCachedContent) {
		long contextID = MainXletContext.getNativeContextID();
    	synchronized (MainXletContext.getNativeLock()) {
    		int ret = 1;
    		byte[] resp = sendRequest(contextID, 11, 
    				numCachedContent, null);
    		if(ret == resp[0])
    			return true;
    		else
    			return false;
    	}    	
    }

	public synchronized boolean isEnhanceTitle(int titleId) {
		long contextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			int ret = 1;
			byte[] resp = sendRequest(contextID, 7,
					titleId, null);
			if(ret == resp[0])
				return true;
			else
				return false;
		}
	}

	/**
	 * Message 9, sent with no parameter; same first-byte test as the other yes/no requests.
	 */
	public synchronized boolean isTimeStampReserved() {
    	long contextID = MainXletContext.getNativeContextID();
    	synchronized (MainXletContext.getNativeLock()) {
			int valid = 1;
			byte[] resp = sendRequest(contextID, 9,	0, null);
			if(valid == resp[0])
				return true;
			else
				return false;
		}    	
	}

	public synchronized boolean isTimeStampValid(int numTimeStampID) {
		long contextID = MainXletContext.getNativeContextID();
    	synchronized (MainXletContext.getNativeLock()) {
			int ret = 1;
			byte[] resp = sendRequest(contextID, 8,
					numTimeStampID, null);
			if(ret == resp[0])
				return true;
			else
				return false;
    	}
	}

	/**
	 * Message 5 is the only request here that sends a byte payload, requestedSize, along with
	 * persistentStorageNumR3.
	 */
	public synchronized boolean setPermission(int persistentStorageNumR3, 
			byte[] requestedSize) {
		long contextID = MainXletContext.getNativeContextID();
    	synchronized (MainXletContext.getNativeLock()) {
			// if true, will return 1, else return 0.
			int ret = 1;
			byte[] resp = sendRequest(contextID, 5,
					persistentStorageNumR3, requestedSize);
			if(ret == resp[0])
				return true;
			else
				return false;
    	}
	}

	// Sends a request to the native side and decodes its Base64 response; falls back to 16 zero bytes on failure.
	private byte[] sendRequest(long contextID, int messageID, int param, byte[] data) {
		try {
			String resp = pSetRequest(contextID, messageID, param, data);
			// The MIME decoder ignores characters outside the Base64 alphabet, such as line
			// breaks, so a wrapped reply still decodes; a null reply or a decode error lands in
			// the catch.
			return Base64.getMimeDecoder().decode(resp);
		} catch (Exception e) {
			// Every exception becomes 16 zero bytes, so yes/no requests read a failure as false
			// and byte requests return zeros.
			return new byte[16];
		}
	}

	private native String pSetRequest(long contextID, int messageID, int param, byte[] data);

	private native int pGetResult(long contextID);
}
