package org.bluray.vfs;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.BDJSecurityUtil;
import com.cl.bdj.jar.DERReader;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

/**
 * 
 * According to the Spec, this class provide some functions to allow Java BD applications to
 * manage segmented VFS storage space.This class implements singleton design pattern.
 * The main role of the manager is to verify downloaded binding units and request VFS updates.
 * The states of VFS changes: STABLE->PREPARING->PREPARED->UPDATING->STABLE.
 */
public class VFSManager {
	/**
	 * Single shared instance, created lazily under instanceLock in getInstance.
	 */
	private static VFSManager instance;
	private static Object instanceLock = new Object();
	private BDJVFSHelper vfsHelper = null;

	/**
	 * These three roots are read from BDJVFSHelper once, when the class is loaded, and never
	 * refreshed afterwards.
	 */
	private static final String storageRoot1 = BDJVFSHelper.getInstance()
			.getStorageRoot(1);
	private static final String storageRoot2 = BDJVFSHelper.getInstance()
			.getStorageRoot(2);
	private static final String storageRoot3 = BDJVFSHelper.getInstance()
			.getStorageRoot(3);

	private static final boolean traceEnabled = RegistryHelper.isTraceVFSManager();
	// State definitions
	/**
	 * The VFS is stable.
	 */
	public static final int STABLE = 1;
	/**
	 * The binding unit is being prepared.
	 */
	public static final int PREPARING = 2;
	/**
	 * The binding unit has been verified and the VFS update has been requested.
	 */
	public static final int PREPARED = 3;
	/**
	 * The VFS is being updated.
	 */
	public static final int UPDATING = 4;

	/**
	 * Based on the factory pattern, this method controls the access to a single instance of this
	 * manager. This method has no parameter.
	 * 
	 * @return This method returns an instance of VFSManager class.
	 */
	public static VFSManager getInstance() {
		// The permission check runs on every call, before the instance is created or returned. A
		// SecurityException reaches the caller unchanged.
		try {
			BDJSecurityManager.getInstance().checkPermission(
					new VFSPermission("VFSPermission"));
		} catch (SecurityException e) {
			throw e;
		}
		// The lock ensures that concurrent first calls create only one instance.
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new VFSManager();
			}
		}
		return instance;
	}

	/**
	 * This is a protected Constructor.
	 */
	protected VFSManager() {
		vfsHelper = BDJVFSHelper.getInstance();
	}

	/**
	 * This method sets the given clip file to read-only.
	 * @param aAccessFile The path of the clip file that will be disabled.
	 * @return This method will return true if the access has been disabled successfully, otherwise false.
	 */
	public boolean disableClip(String aAccessFile) {
		boolean value;
		// set to read_only mode
		value = setClipAccess(aAccessFile, false);
		if (traceEnabled) {
			BDJTrace.info("File(" + aAccessFile + "), result = " + value);
		}
		return value;
	}

	/**
	 * This method makes the given clip file writable again.
	 * @param aAccessFile The path of the clip file that will be enabled.
	 * @return This method will return true if the access has been enabled successfully, otherwise false.
	 */
	public boolean enableClip(String aAccessFile) {
		boolean value;
		// set to read-write mode
		value = setClipAccess(aAccessFile, true);
		if (traceEnabled) {
			BDJTrace.info("File(" + aAccessFile + "), result = " + value);
		}
		return value;
	}

	/**
	 * This method returns the list of files on which read/write access has been disabled.
	 * @return The IDs of the disabled clips, or null if the native call failed.
	 */
	public String[] getDisabledClipIDs() {
		String[] clipIDs = null;
		clipIDs = vfsHelper.getDisabledClips();
		// checkResult reads the status of the helper call just made. On failure this method
		// returns null, so callers must handle null.
		if (!checkResult()) {
			return null;
		}
		if (traceEnabled) {
			BDJTrace.info("Disable clip[] length: " + clipIDs.length);
		}
		for (int i = 0; i < clipIDs.length; i++) {
			if (traceEnabled) {
				BDJTrace.info("Clip ID: " + clipIDs[i]);
			}
		}
		return clipIDs;
	}

	/**
	 * This method will return current state of VFS. Value is one of the STABLE, PREPARING, PREPARED and UPDATING.
	 * @return The current VFS state
	 */
	public int getState() {
		int state = vfsHelper.getVFSState();
		if (traceEnabled) {
			BDJTrace.info("Current State:" + state);
		}
		return state;
	}

	/**
	 * This method is used to determine for a given clip whether it is read-only.
	 * @param aAccessFile The clip ID; it is padded with zeros to five digits to build the stream file name.
	 * @return The read-only state of the clip file, or false if the native call failed.
	 */
	public boolean isEnabledClip(String aAccessFile) {
		// Worked example: clip ID "70" becomes \VFS\BDMV\STREAM\00070.M2TS. IDs longer than five
		// characters are used unchanged.
		boolean bEnabled = vfsHelper.getFileReadOnly("\\VFS\\BDMV\\STREAM\\"
				+ padWithZeros(5, aAccessFile) + ".M2TS");
		if (traceEnabled) {
			BDJTrace.info("bEnabled: " + bEnabled);
		}
		// The status is checked after the read, and on failure the value read is discarded.
		if (false == checkResult()) {
			BDJTrace.info("Check Value false!!");
			return false;
		}
		return bEnabled;
	}

	/**
	 * This method is called by a BD-J application to request an update of the VFS with a binding unit.
	 * @param aBumfPath A string specifying the path to the Binding Unit Manifest File.
	 * @param aBusfPath A string specifying the path to the Binding Unit Signature File.
	 * @param aBEnabled A boolean passed on to the VFS update request.
	 * @exception PreparingFailedException If the binding unit can't be verified or the update can't be requested.
	 */
	public void requestUpdating(String aBumfPath, String aBusfPath, boolean aBEnabled)
			throws PreparingFailedException {

		aBumfPath = StringUtil.makePathPretty(aBumfPath);
		aBusfPath = StringUtil.makePathPretty(aBusfPath);
		if (traceEnabled) {
			BDJTrace.info("Application calls <requestUpdating>:BUMF(" + aBumfPath
					+ "), BUSF(" + aBusfPath + ")");
		}
		// get buRootCert byte array
		byte[] buRootCert = vfsHelper.getBURootCert();
		// This fails before any state change, so the VFS state is left as it was.
		if (null == buRootCert || buRootCert.length == 0) {
			throw new PreparingFailedException(
					"The Binding Unit-Root Cert doesn't exist or can't be access!");
		}
		X509Certificate x509Cert = JarAuthenication.byteArrayToX509Cert(buRootCert);
		// 1. Requesting an update is not allowed in the UPDATING state.
		if (UPDATING == vfsHelper.getVFSState()) {
			throw new PreparingFailedException(
					"The application calls requestUpdating() in UPDATING state.");
		}

		// 2. Prepare and verify the BUMF and BUSF if both are given.
		if (null != aBusfPath && null != aBumfPath) {
			if (true == new File(aBumfPath).exists()) {
				// Get the hex digest of the current root certificate
				String hexRootDigest = BDJAppManager.getAppManager()
						.getCurrentHexRootCertDigest();
				// The digest paths are used only for the helper's matching, verification and
				// update request. The signature and format checks below still read the original
				// paths.
				String currentBUMFPath = buildDigestPath(aBumfPath, hexRootDigest);
				String currentBUSFPath = buildDigestPath(aBusfPath, hexRootDigest);
				// Repeating the same BUMF/BUSF while PREPARING or PREPARED cancels the pending
				// update instead of preparing it again.
				if (VFSManager.PREPARED == vfsHelper.getVFSState()
						|| VFSManager.PREPARING == vfsHelper.getVFSState()) {

					// The same BUMF/BUSF is already prepared: cancel the request and return.
					if (true == vfsHelper.isMatchCurrentBUMSF(currentBUMFPath,
							currentBUSFPath)) {
						// Cancel the pending update and return to STABLE
						vfsHelper.requestVFSUpdating(null, null, false);
						vfsHelper.setVFSState(STABLE);
						return;
					}
				}
				// From here on, every failure path sets the state back to STABLE before throwing.
				vfsHelper.setVFSState(PREPARING);
				if (traceEnabled) {
					BDJTrace.info("Starting preparing...");
				}
				if (false == new File(aBusfPath).exists()) {
					vfsHelper.setVFSState(STABLE);
					throw new PreparingFailedException("Binding Unit Signature doesn't exist.");
                }
                // When security is ignored, the signature and format checks are skipped, but
                // verifyBindingUnit below still runs.
                if ( false == RegistryHelper.isIgnoreSecurity()){
				// 3. Verify the signature of the BUMF
                verifySignature(aBumfPath, aBusfPath, x509Cert);
				// 4. Check the BUMF format
                if (false == BDJSecurityUtil.BUMFFormatChecker(aBumfPath)) {
                    vfsHelper.setVFSState(STABLE);
					throw new PreparingFailedException(
							"Binding Unit Manifest File Format Error!" + "(Spec Part 3-1, Section 5.7)\n");
				}
                }
				// From here on the paths are the digest paths, and these are what
				// requestVFSUpdating receives.
				aBumfPath = currentBUMFPath;
				aBusfPath = currentBUSFPath;

				// This is evaluated before verifyBindingUnit, so it reflects the helper call made
				// before it, not the verification.
				boolean downloadResult = checkResult();
				boolean verifyResult = vfsHelper.verifyBindingUnit(aBumfPath, aBusfPath);
				if (traceEnabled) {
					BDJTrace.info("Check BUDA download complete:" + downloadResult
							+ ", Verify:" + verifyResult);
				}
				if (!downloadResult || !verifyResult) {
					vfsHelper.requestVFSUpdating(null, null, false);
					vfsHelper.setVFSState(STABLE);
					throw new PreparingFailedException("Verification Failed!");
				}
			} else {
				throw new PreparingFailedException("Binding Unit Manifest doesn't exist.");
			}
		}

		int result = 0;

		// A negative result means failure. Zero or any positive value moves the state to PREPARED.
		if ((result = vfsHelper.requestVFSUpdating(aBumfPath, aBusfPath, aBEnabled)) < 0) {
				
			// The pending request is cancelled first, so no update stays queued once the state is
			// STABLE.
			vfsHelper.requestVFSUpdating(null, null, false);

			vfsHelper.setVFSState(STABLE);

			throw new PreparingFailedException("requestVFSUpdating failed!");

		} else {

			vfsHelper.setVFSState(PREPARED);
			
			if (traceEnabled) {

				BDJTrace.info("VFSState changes from <PREPARING> to <PREPARED>");

			}

		}
	}

	/**
	 * Checks the result of the last native call and logs it if it failed.
	 */
	private boolean checkResult() {
		int ret = 0;
		// Only negative codes count as failures.
		if ((ret = vfsHelper.getResult()) < 0) {
			logError(ret);
			return false;
		}
		return true;

	}

	/**
	 * Inserts the hex root certificate digest directory after the storage root prefix of the path,
	 * for example /root/BUMF_001.xml becomes /root/digest/BUMF_001.xml. Paths under the first
	 * storage root are returned unchanged.
	 */
	private static String buildDigestPath(String originalPath, String hexDigest) {
		// 1. Get the original path prefix for path = prefix + "/" + hexDigest + suffix
		String prefix = null;
		String suffix = null;
		String newPath = originalPath;
		int length = 0;
		// Root 1 is tested first, so if the roots share a prefix, root 1 wins and the path stays
		// unchanged.
		if (true == originalPath.startsWith(VFSManager.storageRoot1)) {
			return originalPath;
		} else {
			if (true == originalPath.startsWith(VFSManager.storageRoot2)) {
				length = VFSManager.storageRoot2.length();
			} else if (true == originalPath.startsWith(VFSManager.storageRoot3)) {
				length = VFSManager.storageRoot3.length();
			} else {
				// With no matching root, length stays 0 and the digest is placed at the front. For
				// example, /x/a.xml becomes /digest/x/a.xml.
				BDJTrace.error("Path prefix error");
			}
			prefix = originalPath.substring(0, length);
			suffix = originalPath.substring(length);

			// 2. build the new path for BUMF and BUSF.
			if (prefix.endsWith(File.separator)) {
				newPath = prefix + hexDigest;
			} else {
				newPath = prefix + File.separator + hexDigest;
			}
			if (suffix.startsWith(File.separator)) {
				newPath = newPath + suffix;
			} else {
				newPath = newPath + File.separator + suffix;
			}
		}
		return newPath;
	}

	/**
	 * Logs the error code in hex and, when tracing, the stack trace.
	 */
	private static void logError(int retValue) {
		// A negative int prints as a minus sign followed by the hex magnitude. For example, -255
		// becomes "-ff".
		String error = Long.toString(retValue, 16);
		BDJTrace.error("BDJVFSError: " + error);
		if (traceEnabled) {
			BDJTrace.info("Start printing stack trace");
			Thread.dumpStack();
		}
	}

	/**
	 * Left-pads the text with zeros to resultSize characters. For example, 70 =>
	 * 00070.
	 */
	private static String padWithZeros(int resultSize, String text) {
		// Text already at or beyond resultSize is returned unchanged. Nothing is ever truncated.
		while (resultSize > text.length()) {
			text = '0' + text;
		}
		return text;
	}

	/**
	 * Set the disable/enable on the VFS.
	 */
	private boolean setClipAccess(String fileName, boolean enable) {
		fileName = StringUtil.makePathPretty(fileName);
		String rootPath = BDJVFSHelper.getInstance().getStorageRoot(3);

		String hexRootCertDigest = BDJAppManager.getAppManager()
				.getCurrentHexRootCertDigest();

		// fileName must start with storage root 3. A shorter name makes substring throw
		// StringIndexOutOfBoundsException.
		String subPath = fileName.substring(rootPath.length());
		String newPath;
		if (subPath.startsWith(File.separator)) {
			// Worked example: root /r3, digest d and file /r3/BDMV/x.m2ts give /r3/d/BDMV/x.m2ts.
			newPath = rootPath + File.separator + hexRootCertDigest + subPath;
		} else {
			newPath = rootPath + File.separator + hexRootCertDigest + File.separator + subPath;
		}

		int res = 0;
		// The enable flag is passed unchanged as the helper's flag.
		if ((res = vfsHelper.setFileReadOnly(newPath, enable)) < 0) {
			if (traceEnabled) {
				BDJTrace.info("Set File Read-Only Failed!");
			}
			logError(res);
			return false;
		} else {
			// The flag is read back here only for the trace output.
			if (traceEnabled) {
				BDJTrace.info("Check " + newPath + " Read-Only: "
						+ vfsHelper.getFileReadOnly(newPath) + " Result: " + res);
			}
		}
		return true;
	}

	/**
	 * Verify the signature.
	 */
	private boolean verifySignature(String p_bumf, String p_busf,
			X509Certificate x509Cert) throws PreparingFailedException {
		boolean result = false;

		try {
			if (traceEnabled) {
				BDJTrace.info("BUMF: " + p_bumf + ", BUSF: " + p_busf);
			}
			// The algorithm comes from the root certificate's own signature algorithm name.
			Signature signature = Signature.getInstance(x509Cert.getSigAlgName());
			signature.initVerify(x509Cert);
			FileInputStream is = new FileInputStream(p_bumf);
			byte[] content = new byte[is.available()];
			is.read(content);
			is.close();
			signature.update(content);
			DERReader derReader = null;
			byte[] sigBytes;
			derReader = new DERReader(p_busf);
			sigBytes = derReader.read(3);

			// Every caught exception leaves result false, which triggers the failure handling in
			// finally.
			result = signature.verify(sigBytes);

		} catch (NoSuchAlgorithmException e) {
			BDJTrace.error("NoSuchAlgorithm Message: " + e.getMessage());
		} catch (InvalidKeyException e) {
			BDJTrace.error("InvalidKey Message: " + e.getMessage());
		} catch (FileNotFoundException e) {
			BDJTrace.error("FileNotFound Message: " + e.getMessage());
		} catch (IOException e) {
			BDJTrace.error("IO Message: " + e.getMessage());
		} catch (SignatureException e) {
			BDJTrace.error("Signature Message: " + e.getMessage());
		} finally {
			// Because this block always throws or returns, it replaces any exception from the try
			// block, including unchecked ones. Callers only ever see true or
			// PreparingFailedException.
			if (false == result) {
				vfsHelper.setVFSState(STABLE);
				throw new PreparingFailedException(
						"The Binding Unit Signature and Manifest are incorrect!(Spec Part 3-2, Section 12.2.8.1)");
			}
			return result;
		}
	}
}
