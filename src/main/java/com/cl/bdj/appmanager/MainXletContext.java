/*
 * Holds the per-xlet state behind the XletContext API: the application proxy, two event queues, a
 * paint runner thread, canonical accessible class paths, lazily loaded credential, permission and
 * signer data, cached DVB TLS certificates and one native lock per thread. Static helpers find the
 * calling thread's context through its thread group, which has to be an AppThreadGroup. The init
 * methods should run before the getters and sendPaintCommand that use what they build; otherwise
 * those log, assert or fail on null. Xlet state requests are posted as AppStateEvent system
 * events. releaseContext stops the worker threads, releases scene, look, IXC and device resources,
 * and clears the fields.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommand;
import com.cl.bdj.event.BDJCommandRunner;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.FAAContainer;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.PKCS7SignedData;
import com.cl.bdj.main.SystemContext;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;
import com.cl.bdj.xml.BDJXMLHandler;
import com.cl.bdj.xml.XMLInformation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.havi.ui.HPrivateInterface;
import org.havi.ui.HSceneFactory;

public class MainXletContext implements XletContext {

	public static final String ARGS = "javax.tv.xlet.args";

	/**
	 * Read once at class load; when true, initEventQueue registers both queues with the
	 * SystemContext watch and stopEventQueue removes them again.
	 */
	private static final boolean eventQueueWatchEnabled = RegistryHelper
			.isEnableEventQueueWatch();
	private static int lockCounter = 20;

	public ArrayList m_BDPlusStatusListener;

	/**
	 * Returns true only when the thread's group is an AppThreadGroup whose stored context hash
	 * equals context.hashCode(); any other case is logged and returns false.
	 */
	public static boolean checkThreadContext(Thread thread,
			MainXletContext context) {
		ThreadGroup group = thread.getThreadGroup();
		if (group instanceof AppThreadGroup) {
			AppThreadGroup myGroup = (AppThreadGroup) group;
			if (context.hashCode() != myGroup.getContextHash()) {
				BDJTrace
						.trace("incorrect context: " + myGroup.getContext()
								+ " for thread: " + thread
								+ ", thread group: " + myGroup
								+ ", checked context: " + context);
				return false;
			}
			return true;
		}
		BDJTrace.trace("incorrect thread group: " + group + " for thread: "
				+ thread + ", check for context: " + context);
		return false;
	}

	/**
	 * Walks up past every nested AppThreadGroup and returns the first ancestor that is not one, or
	 * null if none is left.
	 */
	public static ThreadGroup getBaseThreadGroup() {
		Thread thread = Thread.currentThread();
		ThreadGroup group = thread.getThreadGroup();
		while (group instanceof AppThreadGroup) {
			group = group.getParent();
		}
		return group;
	}

	/**
	 * Null when the calling thread's group is not an AppThreadGroup; getNativeContextID and
	 * getNativeLock fall back in that case.
	 */
	public static MainXletContext getCurrentContext() {
		Thread thread = Thread.currentThread();
		ThreadGroup group = thread.getThreadGroup();
		if (group instanceof AppThreadGroup) {
			AppThreadGroup myGroup = (AppThreadGroup) group;
			return myGroup.getContext();
		}
		return null;
	}

	public static long getNativeContextID() {
		MainXletContext context = getCurrentContext();
		if (context != null) {
			return context.nativeContextId;
		}
		return BDJAppManager.getDefaultContextId();
	}

	/**
	 * A thread of an xlet gets its own lock object, reused on later calls; any other thread gets a
	 * new Object on each call, so two such calls never share a lock.
	 */
	public static Object getNativeLock() {
		Thread thread = Thread.currentThread();
		MainXletContext ctx = getCurrentContext();
		if (ctx != null) {
			return ctx.getThreadNativeLock(thread);
		}
		lockCounter--;
		return new Object();
	}


	private boolean disposed;
	/**
	 * Filled by the first successful getDVBTLSCertificates call; a failed call leaves it null, so
	 * the next call reads the files again.
	 */
	private X509Certificate dvbTlsCertificates[];
	private BDJCommandRunner paintRunner;
	private Thread paintRunnerThread;
	private long nativeContextId;
	private Map threadNativeLocks;
	private Object nativeLockMapMutex;
	private BDJXMLHandler credentialInfo;
	private PKCS7SignedData signerInfo;
	private Object infoLock;
	private BDJAppProxy appProxy;
	private String accessibleClasspaths[];
	private BDJEventQueue awtEventQueue;
	private BDJEventQueue eventQueue;
	private FAAContainer faaContainer;
	private XMLInformation prfInfo = null;
	/**
	 * Entries from setXletPropertyExtension; getXletProperty checks this map before its built-in
	 * names, so an entry here shadows them.
	 */
	private Map xletProperties;

	public HSceneFactory m_xletHSceneFactory;
	public String m_credentialCert;
	public BDJDefaultLookStore m_defaultLookStore;

	public MainXletContext(BDJAppProxy app) {

		// init the DVB TLS Certificates to null
		dvbTlsCertificates = null;
		nativeContextId = -1L;
		threadNativeLocks = new HashMap();
		nativeLockMapMutex = new Object();
		paintRunnerThread = null;
		credentialInfo = null;
		signerInfo = null;
		infoLock = new Object();
		xletProperties = new HashMap();
		m_defaultLookStore = new BDJDefaultLookStore();
		m_BDPlusStatusListener =  new ArrayList();
		appProxy = app;
		disposed = false;
		// Replaces the -1 assigned above, so a new context carries the manager's default id.
		nativeContextId = BDJAppManager.getDefaultContextId();
	}

	/**
	 * Return the Accessible paths of this context.
	 */
	public String[] getAccessibleClasspaths() {
		// Reported through BDJAssert until initAccessiblePaths has run; the field is returned as
		// is either way.
		if (accessibleClasspaths == null) {
			BDJAssert.doAssert(false,
					"[MainXletContext] m_xletAccessibleClasspaths not yet initialized");
		}

		return accessibleClasspaths;
	}

	public int getAID() {
		return appProxy.getAppId();
	}

	public String getAppJarRoot() {
		return AppsDatabaseHelper.getAppJarCacheBase(getOID(), getAID());
	}

	public BDJEventQueue getAWTEventQueue() {
		if (awtEventQueue == null) {
			BDJTrace.trace("the xlet AWT event queue is null");
			new Exception().printStackTrace();
		}
		
		return awtEventQueue;
	}

	/**
	 * Jar cache base for this org and app id followed by the app's base directory;
	 * getDVBTLSCertificates scans the same directory.
	 */
	public String getBaseDirectory() {
		return AppsDatabaseHelper.getAppJarCacheBase(getOID(), getAID())
				+ AppsDatabaseHelper.getAppBaseDirectory(getOID(), getAID());
	}

	public ClassLoader getClassLoader() {
		if (null != appProxy) {
			return (appProxy.getClassLoader());
		} else {
			return (null);
		}
	}

	public BDJXMLHandler getCredentialInfo() {
		BDJXMLHandler retValue;
		// Holding infoLock during the load keeps a second caller from starting another one;
		// monitors are reentrant, so a setter called on this thread during the load does not
		// block. The result is whatever the field holds afterwards, null if the load did not fill
		// it, and a null result makes the next call load again.
		synchronized (infoLock) {
			if (null == credentialInfo) {
				BDJSecurityManager.getInstance().enterMiddleWare();
				try {
					appProxy.loadPermissions();
				} finally {
					BDJSecurityManager.getInstance().leaveMiddleWare();
				}
			}

			retValue = credentialInfo;
		}
		return retValue;
	}

	public X509Certificate[] getDVBTLSCertificates() {
		if (null != dvbTlsCertificates)
		{
			return dvbTlsCertificates;
		}

		TlsFileFilter tlsFilter = new TlsFileFilter(this);
		File tlsDirectory = new File(AppsDatabaseHelper
				.getAppJarCacheBase(getOID(), getAID())
				+ AppsDatabaseHelper.getAppBaseDirectory(getOID(), getAID()));
		// list returns null if the directory cannot be read; the loop then throws
		// NullPointerException, which the catch below turns into a null result.
		String directoryList[] = tlsDirectory.list(tlsFilter);
		CertificateFactory xcert509 = null;
		FileInputStream certStream = null;
		int countLow = 0;
		int certificateCount = 0;
		int counter = 0;
		int contentSize = 0;
		ArrayList certificateList = new ArrayList();

		try {
			xcert509 = CertificateFactory.getInstance("X509");
			for (counter = 0; counter < directoryList.length; counter++) {
				File certFile = new File(tlsDirectory, directoryList[counter]);
				// Bytes left after the two count bytes, used to bound each length. Example: a
				// 300-byte file gives 298, then 295 after the first 3-byte prefix, so a length of
				// 256 passes and leaves 39.
				long remaining = certFile.length() - 2;
				certStream = new FileInputStream(certFile);
				// contentSize is always 0, so this only clears certificateCount before the count
				// bytes are shifted in.
				certificateCount = contentSize;
				
				// 2-byte certificate count, then each certificate with a 3-byte length
				certificateCount = (certificateCount << 8 | certStream.read());
				countLow = certStream.read();
				certificateCount = certificateCount << 8 | countLow;
				for (int i = 0; i < certificateCount; i++) {
					int m = contentSize;
					// read returns -1 at end of file, which sets every high bit of m, so a
					// truncated length turns negative and is rejected below.
					m = m << 8 | certStream.read();
					m = m << 8 | certStream.read();
					m = m << 8 | certStream.read();
					remaining -= 3;
					if (m < 0 || m > remaining) {
						throw new IOException("invalid certificate length: " + m);
					}
					remaining -= m;
					byte buffer[] = new byte[m];
					int offset = 0;
					// read may deliver fewer bytes than asked, so this loops until the buffer is
					// full.
					while (offset < m) {
						int readCount = certStream.read(buffer, offset, m - offset);
						if (readCount < 0) {
							throw new IOException("unexpected end of certificate file");
						}
						offset += readCount;
					}
					Certificate newCert = xcert509
							.generateCertificate(new ByteArrayInputStream(
									buffer));
					certificateList.add(newCert);
				}

				certStream.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		dvbTlsCertificates = (X509Certificate[]) certificateList
				.toArray(new X509Certificate[0]);
		return dvbTlsCertificates;
	}

	public BDJEventQueue getEventQueue() {
		if (eventQueue == null) {
			BDJTrace.trace("the xlet event queue is null");
			new Exception().printStackTrace();
		}

		return eventQueue;
	}

	public synchronized FAAContainer getFAAContainer() {
		if (faaContainer == null) {
			faaContainer = new FAAContainer();
		}

		return faaContainer;
	}

	public String getMainClassname() {
		if (null != appProxy) {
			return appProxy.getClassname();
		}
		return ("");
	}

	public int getOID() {
		return appProxy.getOrgId();
	}

	public XMLInformation getPRFInfo() {
		XMLInformation retValue;
		synchronized (infoLock) {
			if (null == prfInfo) {
				BDJSecurityManager.getInstance().enterMiddleWare();
				try {
					appProxy.loadPermissions();
				} finally {
					BDJSecurityManager.getInstance().leaveMiddleWare();
				}
			}
			retValue = prfInfo;
		}

		return retValue;
	}

	public PKCS7SignedData getSignerInfo() {
		PKCS7SignedData retValue;
		synchronized (infoLock) {
			// Filled by loadSignature rather than loadPermissions, otherwise as in
			// getCredentialInfo.
			if (null == signerInfo) {
				BDJSecurityManager.getInstance().enterMiddleWare();
				try {
					appProxy.loadSignature();
				} finally {
					BDJSecurityManager.getInstance().leaveMiddleWare();
				}
			}
			retValue = signerInfo;
		}

		return retValue;
	}

	public AppThreadGroup getThreadGroup() {
		if (null != appProxy) {
			return appProxy.getThreadGroup();
		} else {
			return null;
		}
	}

	public Object getXletNativeLockMapLock() {
		return nativeLockMapMutex;
	}

	/**
	 * getXletProperty() API
	 */
	public Object getXletProperty(String propname) {
		// Extension entries win over every built-in name, including the standard ones below.
		if (xletProperties.containsKey(propname))
		{
			return xletProperties.get(propname);
		}
		if (propname.equals("javax.tv.xlet.service_context"))
		{
			return ServiceContextFactory.getInstance().getServiceContexts()[0];
		}
		if (propname.equals("dvb.org.id"))
		{
			// Ids come back as lowercase hex with no prefix; an org id of 4660 gives 1234.
			return Integer.toHexString(appProxy.getOrgId());
		}
		if (propname.equals("dvb.app.id"))
		{
			return Integer.toHexString(appProxy.getAppId());
		}
		if (propname.equals("dvb.caller.parameters"))
		{
			return appProxy.getStartArgs();
		}
		// The arguments that are supposed to be passed along are stored such
		// that a null return value for this property is correct.
		if (propname.equals(MainXletContext.ARGS)) {
			String value[] = AppsDatabaseHelper.getAppParameters(appProxy
					.getOrgId(), appProxy.getAppId());
			// An empty parameter array is returned as null.
			if (value.length == 0) {
				value = null;
			}
			return value;
		}
		// Names matching no case reach this assertion and return null; a null name passes the map
		// lookup and then throws NullPointerException at the first equals call.
		BDJAssert.doAssert(false, "unknown xlet property");

		return null;
	}

	public void initAccessiblePaths(String paths[]) {
		ArrayList canonicalPaths = new ArrayList();
		String item;
		for (int i = 0; i < paths.length; i++) {
			item = new String(paths[i]);

			if (item.startsWith("jar:file:") && item.endsWith("!/")) {
				item = item.substring("jar:file:".length(), item.length() - 2);
			} else if (item.startsWith("file://")) {
				item = item.substring("file://".length());
			}

			if (item.endsWith(File.separator)) {
				item = item.substring(0, item.length() - 1);
			}

			try {
				File f = new File(item);
				item = f.getCanonicalPath();
				canonicalPaths.add(item);
			} catch (IOException e) {
				continue;
			}
		}

		accessibleClasspaths = (String[]) (canonicalPaths).toArray(new String[0]);
	}


	public void initEventQueue() {
		eventQueue = new BDJEventQueue( this,  getThreadGroup(),
			"BDJEventQueueThread-" + getMainClassname());
		awtEventQueue = new BDJEventQueue ( this, getThreadGroup(),
			"AWTEventQueueThread-" + getMainClassname());
		if (eventQueueWatchEnabled) {
			SystemContext.addEventQueueWatch(eventQueue);
			SystemContext.addEventQueueWatch(awtEventQueue);
		}

	}

	public void initPaintRunner() {
		paintRunner = new BDJCommandRunner(this.toString(), "PaintRunner");
		// The runner thread is created in the xlet's thread group, so getCurrentContext on it sees
		// an AppThreadGroup.
		paintRunnerThread = new Thread(getThreadGroup(), paintRunner,
				"BDJPaintRunnerThread-" + getMainClassname());
		paintRunnerThread.start();
	}

	public boolean isAppSigned() {
		return appProxy.isSigned();
	}

	public boolean isDisposed() {
		return disposed;
	}


	public boolean isUnsignedFile(String fileString) {
		if (null == appProxy) {
			return false;
		} else {
			return appProxy.isExtractedEntry(fileString);
		}
	}

	public void notifyDestroyed() {
		// Disposal is only logged; the event is posted anyway. The integer given to AppStateEvent
		// differs in each of the three request methods and picks the requested change.
		if (isDisposed()) {
			BDJTrace.error("notifyDestroyed(), the context has been disposed: "
					+ this);
		}
		BDJEventQueue.postSystemEvent(new AppStateEvent(this, 0));
	}

	public void notifyPaused() {
		if (isDisposed()) {
			BDJTrace.error("notifyPaused(), the context has been disposed: "
					+ this);
		}
		BDJEventQueue.postSystemEvent(new AppStateEvent(this, 1));
	}

	public void releaseContext() {
		// Set first so sendPaintCommand refuses new commands while the rest is torn down.
		disposed = true;
		// release the HScene associated with this Xlet
		if (m_xletHSceneFactory != null) {
			HPrivateInterface.disposeHSceneFactory(m_xletHSceneFactory);
			m_xletHSceneFactory = null;
		}

		// Stops the queues and the paint runner before the proxy and other fields are cleared
		// below.
		stopEventQueue();
		stopPaintRunner();

		m_defaultLookStore.releaseDefaultLooks();

		if (faaContainer != null) {
			faaContainer.removeAllFAA();
		}

		LinkedList copyList = new LinkedList();
		for (ListIterator iter = copyList.listIterator(); iter.hasNext();) {
			Thread th = (Thread) iter.next();
			PortingHelper.getInstance().stopThread(th);
		}

		// Releases the IXC bindings and HAVi devices tied to this context.
		IxcRegistryImpl.getInstance().removeBinding(this);
		HPrivateInterface.releaseHDevices(this);

		if (null != m_BDPlusStatusListener) {
			m_BDPlusStatusListener.clear();
		}
		m_BDPlusStatusListener = null;
		m_credentialCert = null;

		m_defaultLookStore = null;
		dvbTlsCertificates = null;
		signerInfo = null;
		// After this, the getters that read appProxy, such as getOID, getAID and the lazy info
		// getters, throw NullPointerException.
		appProxy = null;
		accessibleClasspaths = null;
		synchronized (infoLock) {
			prfInfo = null;
			credentialInfo = null;
		}
		if (null != xletProperties) {
			xletProperties.clear();
		}
		xletProperties = null;

	}

	public void resumeRequest() {
		if (isDisposed()) {
			BDJTrace.error("resumeRequest(), the context has been disposed: "
					+ this);
		}
		BDJEventQueue.postSystemEvent(new AppStateEvent(this, 2));
	}

	public void sendPaintCommand(BDJCommand command) {
		// Needs initPaintRunner to have run. Blocks the caller until the paint runner reports the
		// command done, so the work happens on the runner thread; each failure is only logged and
		// the caller gets no result.
		if (isDisposed()) {
			BDJTrace.error("the xlet context is already disposed");
			return;
		}

		boolean ret = paintRunner.sendCommand(command, 0);
		if (!ret) {
			BDJTrace.error("send paint command failed");
			return;
		}

		ret = paintRunner.waitForCompletion(0);
		if (!ret) {
			BDJTrace.error("wait for paint command's completion failed");
			return;
		}
	}

	public void setCredentialInfo(BDJXMLHandler info) {
		synchronized (infoLock) {
			credentialInfo = info;
		}
	}

	public void setPRFInfo(XMLInformation inInfo) {
		synchronized (infoLock) {
			prfInfo = inInfo;
		}
	}

	public void setSignerInfo(PKCS7SignedData signInfo) {
		synchronized (infoLock) {
			signerInfo = signInfo;
		}
	}

	public void setXletPropertyExtension(String propName, Object propValue) {

		// Throws NullPointerException after releaseContext, which sets the map to null.
		xletProperties.put(propName, propValue);
	}

	public synchronized void stopEventQueue() {
		if (eventQueue != null) {
			if (eventQueueWatchEnabled) {
				SystemContext.removeEventQueueWatch(eventQueue);
			}
			eventQueue.stop();
			eventQueue = null;
		}
		if (awtEventQueue != null) {
			if (eventQueueWatchEnabled) {
				SystemContext.removeEventQueueWatch(awtEventQueue);
			}
			awtEventQueue.stop();
			awtEventQueue = null;
		}
	}

	public synchronized void stopPaintRunner() {
		if (paintRunner != null) {
			paintRunner.forceExit(500);
			paintRunner = null;
			paintRunnerThread = null;
		}
	}

	public String toString() {
		return super.toString() + "( " + this.appProxy + " )";
	}


	final Object getThreadNativeLock(Thread thread) {
		// A thread from another context is only logged; it still gets a lock.
		checkThreadContext(thread, this);
		synchronized (nativeLockMapMutex) {
			// The lock is created on a thread's first request and the same object is returned
			// afterwards.
			if (threadNativeLocks.containsKey(thread) == false) {
				threadNativeLocks.put(thread, new Object());
			}
			return threadNativeLocks.get(thread);
		}
	}
}
