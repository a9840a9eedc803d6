/*
 * Single shared object that forwards virtual file system and binding unit storage requests to
 * native code and tracks one VFS state value. Most public methods hold the instance monitor, then
 * the MainXletContext native lock, and pass the native context ID plus their arguments to a
 * private native method. getVFSState and setVFSState only read and write a static field under the
 * instance monitor, without going to native code. returnToDiscPackage is the one compound
 * operation: under its own restartLock it asks native code to update the VFS with null arguments,
 * then restarts the current title through the JavaTV service context.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

public final class BDJVFSHelper {

	/**
	 * Guards lazy creation of the single instance in getInstance.
	 */
	private static Object instanceLock = new Object();
	/**
	 * Held only by returnToDiscPackage, so two concurrent returns to the disc run one after the
	 * other. It is separate from the instance monitor that the wrappers use.
	 */
	private static final Object restartLock = new Object();
	private static BDJVFSHelper instance = null;

	public static final int VFS_ROOTTYPE_VFS = 1;
	public static final int VFS_ROOTTYPE_ADA = 2;
	public static final int VFS_ROOTTYPE_BUDA = 3;

	/**
	 * Static, but read and written only through synchronized instance methods. With one instance,
	 * the instance monitor guards it. It starts at 1 until setVFSState is called.
	 */
	private static int vfsState = 1;

	/**
	 * Creates the instance on first call inside instanceLock; later calls get the same object.
	 */
	public static BDJVFSHelper getInstance() {
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new BDJVFSHelper();
			}
		}
		return instance;
	}

	private BDJVFSHelper() {
	}

	/**
	 * Lock order here and in the other native wrappers is the instance monitor first, then the
	 * native lock. The private native methods are also synchronized on this instance, which
	 * re-enters the monitor already held.
	 */
	public final synchronized boolean CheckIntegrity(String fileName) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pCheckIntegrity(lContextID, fileName);
		}
	}

	public final synchronized int createCredentialDirs(int rootType,
			String right) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pCreateCredentialDirs(lContextID, rootType, right);
		}
	}

	public final synchronized byte[] getBURootCert() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetBURootCert(lContextID);
		}
	}

	public final synchronized long getDirFreeSpace(String path) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetDirFreeSpace(lContextID, path);
		}
	}

	public final synchronized long getDirTotalSpace(String path) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetDirTotalSpace(lContextID, path);
		}
	}

	public final synchronized String[] getDisabledClips() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetDisabledClips(lContextID);
		}
	}

	public final synchronized boolean getFileReadOnly(String fileName) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetFileReadOnly(lContextID, fileName);
		}
	}

	public final synchronized int getResult() {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetResult(lContextID);
		}
	}

	public final synchronized String getStorageRoot(int storageRootType) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pGetStorageRoot(lContextID, storageRootType);
		}
	}

	public final synchronized int getVFSState() {
		return vfsState;
	}

	public final synchronized boolean isFileExist(String fileName) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pIsFileExist(lContextID, fileName);
		}
	}

	public final synchronized boolean isMatchCurrentBUMSF(String targetRoot,
			String BUMSF) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pIsMatchCurrentBUMSF(lContextID, targetRoot, BUMSF);
		}
	}

	public final synchronized int requestVFSUpdating(String fileName,
			String targetRoot, boolean doFullOpMode) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pRequestVFSUpdating(lContextID, fileName, targetRoot,
					doFullOpMode);
		}
	}

	/**
	 * Holds restartLock rather than the instance monitor. requestVFSUpdating then takes the
	 * instance monitor and native lock for its own call, and releases them before the title
	 * restart. null file and root with doFullOpMode false are passed straight to native code. The
	 * service context is cast to TitleContext, and its current service to Title, so a failed cast
	 * or a null context ends in the catch block.
	 */
	public final void returnToDiscPackage(boolean playForeground) {
		synchronized (restartLock) {
			try {
				requestVFSUpdating(null, null, false);

				// restart the current title after switching back to the disc
				TitleContext serviceContext = (TitleContext) ServiceContextFactory
						.getInstance().getServiceContext(
								MainXletContext.getCurrentContext());
				serviceContext.start((Title) serviceContext.getService(),
						playForeground);

			} catch (Exception e) {
				// Any exception is reduced to its message and logged. The caller gets no signal
				// that the restart failed.
				BDJTrace.error(e.getMessage());
			} finally {
				// Logged in finally, so this line appears whether or not the restart succeeded.
				BDJTrace.info("Restart title");
			}
		}
	}

	public final synchronized int setFileReadOnly(String fileName,
			boolean readOnly) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pSetFileReadOnly(lContextID, fileName, readOnly);
		}
	}

	/**
	 * Stores any int without range checks. Only getVFSState reads it back.
	 */
	public final synchronized void setVFSState(int state) {
		vfsState = state;
	}

	public final synchronized boolean verifyBindingUnit(String targetRoot,
			String BUMSF) {
		long lContextID = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			return pVerifyBindingUnit(lContextID, targetRoot, BUMSF);
		}
	}

	private synchronized native boolean pCheckIntegrity(long lContextID,
			String fileName);

	private synchronized native int pCreateCredentialDirs(long lContextID,
			int rootType, String right);

	private synchronized native byte[] pGetBURootCert(long lContextID);

	private synchronized native long pGetDirFreeSpace(long lContextID,
			String dirID);

	private synchronized native long pGetDirTotalSpace(long lContextID,
			String dirID);

	private synchronized native String[] pGetDisabledClips(long lContextID);

	private synchronized native boolean pGetFileReadOnly(long lContextID,
			String fileName);

	private synchronized native int pGetResult(long lContextID);

	private synchronized native String pGetStorageRoot(long lContextID,
			int storageRootTypeVal);

	private synchronized native boolean pIsFileExist(long lContextID,
			String fileName);

	private synchronized native boolean pIsMatchCurrentBUMSF(long lContextID,
			String targetRoot, String BUMSF);

	private synchronized native int pRequestVFSUpdating(long lContextID,
			String fileName, String targetRoot, boolean doFullOpMode);

	private synchronized native int pSetFileReadOnly(long lContextID,
			String fileName, boolean readOnly);

	private synchronized native boolean pVerifyBindingUnit(long lContextID,
			String targetRoot, String BUMSF);
}
