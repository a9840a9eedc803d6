/*
 * Dispatches integer-coded commands from a native caller to the BD-J runtime: app lifecycle for
 * titles and discs, input events, resolution changes, proxy settings, virtual file system state
 * and playback status. Each parameter is read by index and parsed from its toString() text.
 * Command 0 runs initBDJ, which looks up the reflective cache methods and sets the debug flag that
 * later commands read. Title init checks the disc's online certificates, caches the result per
 * disc, and may block on approvalLock until command 21 delivers the user's network choice. Mouse
 * listener registrations reported through notifyAddMouseListener decide whether mouse input events
 * are forwarded at all.
 */
package com.cl.bdj.main;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.event.EventManager;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJMessageHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.security.OnlineCRL;
import com.cl.bdj.security.OnlineCertificate;
import com.cl.bdj.security.OnlineSignature;
import com.cl.bdj.ui.helper.HDeviceConfigurationHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.GlobalSettingsImp;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

import org.bluray.ti.DiscManager;
import org.havi.ui.HScreen;

public final class BDJCFacade 
{
	private BDJCFacade(){}
	/**
	 * Holds the stack of each reported mouse listener registration; also the lock for
	 * mouseSupported, and cleared together with it when a title starts with no active apps.
	 */
	private static ArrayList stackTraces = new ArrayList();
	/**
	 * Resolved once in initBDJ; stays null if the lookup failed, which clearImageCache checks
	 * before invoking.
	 */
	private static Method clearImageCacheMethod = null;
	private static Method clearUnknownHostsMethod = null;
	/**
	 * Set from the registry in initBDJ, so until that runs every debugEnabled-guarded trace is
	 * skipped.
	 */
	private static boolean debugEnabled = false;

	/**
	 * Returns 0 except for command 4 (the active app count) and command 11 (the event manager's
	 * result, or -1 when the event is dropped); unknown codes do nothing. A missing parameter slot
	 * or non-numeric text throws to the caller.
	 */
	public static int executeCommand(int command, Object[] parameters)
	{
		switch(command)
		{
			case 0:
				// initialize bdj library
				initBDJ();
				break;
				
			case 1:
				if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute exitAll()");
				}
				if(RegistryHelper.isMonitorFreeMemory())
				{
					CUtil.outputDebugString("[Start - exitAll] - Current Free Mem = "+Runtime.getRuntime().freeMemory()+"\n");
				}
				// Caches are cleared only after the apps exit; if any app is still active the
				// error is logged and flushPsdImages skips its flush, because it re-checks the
				// count itself.
				BDJAppManager.getAppManager().exitAll();
				if(RegistryHelper.isMonitorFreeMemory())
				{
					CUtil.outputDebugString("[End - exitAll] - Current Free Mem = "+Runtime.getRuntime().freeMemory()+"\n");
				}
				BDJTrace.info("end exitAll(), clear Image Cache");
				
				
				if(0 != BDJAppManager.getAppManager().getActiveAppCount())
				{
				    BDJTrace.error("There are "+BDJAppManager.getAppManager().getActiveAppCount()+" active apps, should all die after exitAll()");
				}
			    clearImageCache();
				flushPsdImages();
				if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute exitAll(), end");
				}
				break;
				
			case 8:
				BDJAppManager.getAppManager().postEventToActiveApps(
				        new BDPlusStatusEvent(Integer.parseInt(parameters[0].toString())), -1);
				break;
			
			case 7:
				// notify disc change
			    if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute notifyDiscChange()");
				}
				// DiscManager is told first; the image cache is then cleared however many apps
				// remain active.
				DiscManager.notifyDiscChange(Integer.parseInt(parameters[0].toString()));
                clearImageCache();
				if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute notifyDiscChange(), end");
				}
				break;
				
			case 2:
				// notify all BDJApps to exitDisc
			    if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute exitDisc()");
				}
			    BDJTrace.info("exitDisc()");
			    
			    BDJAppManager.getAppManager().notifyPresentationChanged();
			    // Video is deactivated before exitDisc, and only when a disc-unbound app exists.
			    if(true == BDJAppManager.getAppManager().hasDiscUnboundApp())
			    {
			        BDJMediaControlHelper.getInstance().activateVideo(false,false);
			    }
				BDJAppManager.getAppManager().exitDisc();
				BDJTrace.info("end exitDisc()");
				if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute exitDisc(), end");
				}
				break;
				
			case 3:
				// notify all BDJApps to exitTitle
			    if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute exitTitle()");
				}
			    if(RegistryHelper.isMonitorFreeMemory())
				{
					CUtil.outputDebugString("[Start - exitTitle] - Current Free Mem = "+Runtime.getRuntime().freeMemory()+"\n");
				}
				BDJAppManager.getAppManager().exitTitle();
				if(RegistryHelper.isMonitorFreeMemory())
				{
					CUtil.outputDebugString("[End - exitTitle] - Current Free Mem = "+Runtime.getRuntime().freeMemory()+"\n");
				}				
				if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute exitTitle(), end");
				}
				break;
				
			case 5:
				// notify BDJApps to initTitle
			    if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute initTitle()");
				}
			    // parameters[1] is not read; a title number of 1 reaches initTitle as true, any
			    // other number as false.
			    int titleNumber = Integer.parseInt(parameters[0].toString());
				String cachePath = parameters[2].toString();
				// May block this thread on approvalLock until command 21 arrives, when the disc is
				// not certified and the user has not approved networking.
				checkOnlineCertificates();
				// With no active apps left, earlier mouse registrations are discarded, so the new
				// title must register its own listener before mouse events get past case 11.
				if(0 == BDJAppManager.getAppManager().getActiveAppCount())
				{
				    synchronized(stackTraces)
				    {
				        stackTraces.clear();
				        mouseSupported = false;
				    }
				}
				if(RegistryHelper.isMonitorFreeMemory())
				{
					CUtil.outputDebugString("[Start - initTitle] - Current Free Mem = "+Runtime.getRuntime().freeMemory()+"\n");
				}
				BDJAppManager.getAppManager().initTitle((1 == titleNumber), cachePath);
				if(RegistryHelper.isMonitorFreeMemory())
				{
					CUtil.outputDebugString("[End - initTitle] - Current Free Mem = "+Runtime.getRuntime().freeMemory()+"\n");
				}
				if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute initTitle(), end");
				}
				break;
				
			case 6:
				// trace errstr
				BDJTrace.trace(parameters[0].toString());
				break;
				
			case 10:
				// resume all the suspended BDJApps
			    if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute resumeApps()");
				}
				BDJAppManager.getAppManager().resumeApps();
				// force to update full HScene
                BDRootScene rootScene = BDRootScene.getRootScene();
                // Without a root scene the apps still resume, but the full repaint is skipped.
                if(null != rootScene)
                {
                    rootScene.forceUpdateFullHScenes();
                }
				if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute resumeApps(), end");
				}
				break;
				
			case 13:
				// suspend all BDJApps
			    if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute suspendApps()");
				}
				BDJAppManager.getAppManager().suspendApps();
				if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute suspendApps(), end");
				}
				break;
				
			case 11:
				// send input event to the event manager
				String eventName = parameters[0].toString();
				final String inputDevice = parameters[1].toString();
				final int keyCode = Integer.parseInt(parameters[2].toString());
				final int rcType = Integer.parseInt(parameters[3].toString());

				boolean traceEvent = RegistryHelper.isTraceKeyEvent();
				// Any event name containing MOUSE is dropped with -1 until a listener has been
				// registered; e.g. MOUSE MOVE with no listener returns -1 before the suspended
				// check runs.
				if(false == BDJCFacade.mouseSupported 
				        && -1 != eventName.indexOf("MOUSE"))
				{
				    if(traceEvent)
				    {
				        CUtil.outputDebugString("Title# "+BDJTitleInfoHelper.getCurrentTitleNumberFromC()+
				                ", Application support MouseEvent = "+BDJCFacade.mouseSupported);
				    }
				    return -1;
				}
				// Mouse moves are never traced, even with key-event tracing enabled.
				if(eventName.equals("MOUSE MOVE"))
				{
				    traceEvent = false;
				}
				if(traceEvent)
				{
				    CUtil.outputDebugString("start send event, "+eventName+","+inputDevice+","+keyCode+","+rcType);
				}
				// Suspended apps receive no input; -1 tells the caller the event was not
				// delivered.
				if(true == BDJAppManager.getAppManager().isAppsSuspended())
				{
				    if(traceEvent)
				    {
				        CUtil.outputDebugString("the apps are suspended, ignore this event");
				    }
					return -1;
				}
				int userInput = EventManager.getInstance().sendMessageHelper(eventName, inputDevice,
						keyCode, rcType);
				if(traceEvent)
				{
				    CUtil.outputDebugString("end send event");
				}
				return userInput;
				
			case 12:
				// Initialize root certs for signature verification
			    if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute initRootCerts()");
				}
				BDJAppManager.initRootCerts();
				if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute initRootCerts(), end");
				}
				break;
				
			case 9:
				// notify the resolution change
			    if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute notifyResolutionChange()");
				}
			    
			    int nWidth				= Integer.parseInt(parameters[0].toString());
				int nHeight 			= Integer.parseInt(parameters[1].toString());
				int borderWidth			= Integer.parseInt(parameters[2].toString());
				int borderHeight		= Integer.parseInt(parameters[3].toString());
				
				// Configuration changes only for a non-zero size with a root scene whose graphics
				// plane check passes; e.g. width 1920 with height 0 goes straight to the end
				// trace. The finally block repaints even when a SecurityException is thrown.
				if ((((nWidth != 0) &&  (nHeight != 0)) 
						&& (BDRootScene.getRootScene() != null) 
						&& (BDRootScene.checkGraphicsPlaneSize(true))))
				{				
					try {
                        HDeviceConfigurationHelper.setAllHDeviceConfiguration(
                                HScreen.getDefaultHScreen(), nWidth, nHeight, 
                                        borderWidth, borderHeight, false);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
	                finally
	                {
	                    BDRootScene.getRootScene().repaint();
	                }
				} 
				if(BDJCFacade.debugEnabled)
				{
				    BDJTrace.info("Execute notifyResolutionChange(), end");
				}
				break;
				
			case 4:
				// returns number of Active Apps
				return BDJAppManager.getAppManager().getActiveAppCount();
				
			case 14:
				// the Native Context ID
				long id = Long.parseLong(parameters[0].toString());
				// Parsed as a long, so values beyond int range are kept whole.
				BDJAppManager.setCurrentNativeContextID(id);
				break;
				
				
			case 15:
				// The event type arrives as long text and is narrowed to int by the cast.
				int eventType = (int) Long.parseLong(parameters[0].toString());
				long mediaTime = Long.parseLong(parameters[1].toString());
				long param = Long.parseLong(parameters[2].toString());
				BDJPlayerMgr.getInstance().updatePlaybackStatus(eventType,
						mediaTime, param);
				break;
			case 16:
					int mode = Integer.parseInt(parameters[0].toString());
					BDJVFSHelper.getInstance().setVFSState(mode);
					// Mode 1 starts a background thread to refresh service info; the command
					// returns without waiting for it.
					if(1 == mode)
					{
					    Thread updatingThread = new Thread(new ServiceInfoUpdater(),
					            "Updating ServiceInfo ...");
					    updatingThread.start();
					}
				break;
				
			case 17:
				// These are process-wide system properties, so they apply to every later
				// connection that reads them, not just one app.
				System.setProperty("http.proxyHost", parameters[0].toString());
				System.setProperty("http.proxyPort", parameters[1].toString());
				break;
				
			case 18:
				System.setProperty("https.proxyHost", parameters[0].toString());
				System.setProperty("https.proxyPort", parameters[1].toString());
				break;
				
			case 19:
				System.setProperty("socksProxyHost", parameters[0].toString());
				System.setProperty("socksProxyPort", parameters[1].toString());
				break;
				
			case 20:
					// Image caches are cleared only when no app is active, while the unknown-hosts
					// cache is cleared either way.
					if(0 == BDJAppManager.getAppManager().getActiveAppCount())
					{
						clearImageCache();	
						flushPsdImages();
					}
				
					// a member of the original JVM only, looked up once in initBDJ
					if(null == clearUnknownHostsMethod)
					{
						BDJTrace.error("Method \"clearUnknownHosts\" is null");
					}
					else
					{
						try
						{
							// Static method, so the target is null; failures are logged, not
							// thrown.
							clearUnknownHostsMethod.invoke(null, new Object[0]);
						}
						catch(Exception e)
						{
							BDJTrace.error(e.toString());
						}
					}
				break;
			case 21:
				// Records the user's choice, then wakes one thread waiting in
				// checkOnlineCertificates.
				BDJSecurityManager.UserApproveNetwork = (1 == Integer.parseInt(parameters[0].toString()));
				synchronized(approvalLock)
				{
					approvalLock.notify();
				}
				break;
			default:
				break;
		}
	
		return 0;
	}

	/**
	 * Each reflective lookup stands alone: a failure is logged and leaves that Method null, and
	 * callers test for null before invoking. The memory monitor thread starts only when debug
	 * logging and free-memory monitoring are both enabled.
	 */
	public static synchronized void initBDJ()
	{
	    try
	    {
            clearImageCacheMethod = 
                Class.forName("sun.awt.SunToolkit").getMethod("ClearImageCache", new Class[0]);
            clearImageCacheMethod.setAccessible(true);
        }
	    catch(Exception e) 
        {
	        BDJTrace.error(e.getMessage());
            e.printStackTrace();
        }
	    
	    try
	    {
	        flushPsdMethod = 
	            Class.forName("java.awt.QtGraphicsConfiguration").getDeclaredMethod("flushAllPSD", new Class[0]);
	        flushPsdMethod.setAccessible(true);
        }
	    catch(Exception e) 
        {
            BDJTrace.error(e.getMessage());
            e.printStackTrace();
        }
	    
	    try
	    {
	        clearUnknownHostsMethod = InetAddress.class.getDeclaredMethod("clearUnknownHosts", new Class[0]);
	        clearUnknownHostsMethod.setAccessible(true);
	    }
	    catch(Exception e)
	    {
	        BDJTrace.error("InetAddress.clearUnknownHosts is absent: " + e);
	    }
	    
		HGraphicsHelper.createHelper();
	    BDJAppManager.checkInitAppManager();
        BDRootScene.initRootScene();
        BDJCFacade.debugEnabled = RegistryHelper.isDebugLogEnabled();
        if(false == BDJCFacade.debugEnabled)
        {
		    return;
        }
	    if(RegistryHelper.isMonitorFreeMemory())
		{
	    	new Thread(new MemoryMonitor(), "MemMonitor").start();
		}
	}
	
	/**
	 * System.load needs an absolute path and throws UnsatisfiedLinkError if the library cannot be
	 * loaded.
	 */
	public static void initNativeLib(String pathlib) {
		System.load(pathlib);
	}
	
	private static boolean mouseSupported = false;
	/**
	 * Marks mouse input as supported and stores the stack; delivery stays on until a title starts
	 * with no active apps.
	 */
	public static void notifyAddMouseListener(StackTraceElement[] stackTraceElements)
	{
	    synchronized(stackTraces)
	    {
	        mouseSupported = true;
	        stackTraces.add(stackTraceElements);
	    }
	    // The stack is printed only with key-event tracing on; it is stored either way.
	    if(RegistryHelper.isTraceKeyEvent())
	    {
	        BDJTrace.info("====== Start printing stack trace ======");
	        for(int i=0; i<stackTraceElements.length; ++i)
	        {
	            BDJTrace.info(stackTraceElements[i].toString());
	        }
	        BDJTrace.info("====== End printing stack trace ======");
	    }
	}
	
	public static void setJavaRootPath(String javaPath)
	{
		GlobalSettingsImp.setJavaRootPath(javaPath);
	}

	
	/**
	 * Maps a disc id to the text "true" or "false", so each disc's certificates are verified only
	 * once per process.
	 */
	private final static HashMap certCache = new HashMap();
	/**
	 * Monitor on which title init waits for the user's network decision, delivered by command 21.
	 */
	private static Object approvalLock = new Object();
	// the verification result is cached per disc id
	private static void checkOnlineCertificates()
	{
		String discID = BDJTitleInfoHelper.getCurrentDiscIdFromC();
		boolean certified = false;
		// On a cache miss, each file is looked up under the VFS CERTIFICATE directory and, if
		// absent there, under its BACKUP subdirectory.
		if(certCache.containsKey(discID))
		{
			certified = new Boolean(certCache.get(discID).toString()).booleanValue();
		}
		else
		{
			String vfs = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_VFS);
			File [] certFiles = 
				{
					new File(vfs + "/CERTIFICATE/online.crt"),
					new File(vfs + "/CERTIFICATE/online.sig"),
					new File(vfs + "/CERTIFICATE/online.crl"),
					new File(vfs + "/CERTIFICATE/app.discroot.crt"),
				};
		
			if(false == certFiles[0].exists())
			{
				certFiles[0] = new File(vfs + "/CERTIFICATE/BACKUP/online.crt");
			}
		
			if(false == certFiles[1].exists())
			{
				certFiles[1] = new File(vfs + "/CERTIFICATE/BACKUP/online.sig");
			}
		
			if(false == certFiles[2].exists())
			{
				certFiles[2] = new File(vfs + "/CERTIFICATE/BACKUP/online.crl");
			}
		
			if(false == certFiles[3].exists())
			{
				certFiles[3] = new File(vfs + "/CERTIFICATE/BACKUP/app.discroot.crt");
			}
		
			// Three outcomes: with none of crt, sig and crl present the reserved time stamp
			// decides; with all four present the chain is verified; any other mix leaves certified
			// false.
			if(false == certFiles[0].exists() 
				&& false == certFiles[1].exists()
				&& false == certFiles[2].exists())
			{
				// none of the online certificate files is present, fall back to the reserved time stamp
				certified = BDJMessageHelper.getInstance().isTimeStampReserved(); 
			}
			else if(certFiles[0].exists() && certFiles[1].exists() && certFiles[2].exists()
				&& certFiles[3].exists())
			{
				try
				{
					FileInputStream certStream = new FileInputStream(certFiles[0]);
					// Each buffer is sized by available() and filled by a single read.
					byte [] destCert = new byte[certStream.available()];
					certStream.read(destCert);
					certStream.close();
		    
					OnlineCertificate onlineCert = new OnlineCertificate(destCert);
					FileInputStream sigStream = new FileInputStream(certFiles[1]);
					byte [] signature = new byte[sigStream.available()];
					sigStream.read(signature);
					sigStream.close();
		    
					OnlineSignature onlineSig = new OnlineSignature(signature);
		    
					FileInputStream appStream = new FileInputStream(certFiles[3]);
					byte [] cert = new byte[appStream.available()];
					appStream.read(cert);
					appStream.close();
		    
					// The signature must verify the disc root certificate under the online
					// certificate's owner key; only then is the owner id checked against the
					// revocation list. A failed signature or any exception leaves certified false.
					if(onlineSig.verify(cert, onlineCert.getOwnerPublicKey()))
					{
						FileInputStream crlStream = new FileInputStream(certFiles[2]);
						byte [] crlBuff = new byte[crlStream.available()];
						crlStream.read(crlBuff);
						crlStream.close();
		    
						OnlineCRL onlineCRL = new OnlineCRL(crlBuff);
		    
						certified = onlineCRL.verify(onlineCert.getOwnerID());
					}
				}
				catch(Exception excep)
				{
					excep.printStackTrace();
				}
			}
			// Negative results are cached too, so a disc that failed is not rechecked.
			certCache.put(discID, new Boolean(certified).toString());
		}
		
		if(certified)
		{
			System.setProperty("aacs.bluray.online.capability", "YES");
			BDJSecurityManager.CertifiedNetwork = true;
		}
		else
		{
			System.setProperty("aacs.bluray.online.capability", "NO");
			BDJSecurityManager.CertifiedNetwork = false;					
			// Without earlier user approval, the invalid certificate is reported and this thread
			// waits until command 21 notifies; an interrupt ends the wait with networking still
			// uncertified.
			if(BDJSecurityManager.UserApproveNetwork == false)
			{
				synchronized(approvalLock)
				{
					BDJTitleInfoHelper.notifyInvalidOnlineCertificate();
					try {
						approvalLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
    
	/**
	 * Returns early with an error when the lookup failed in initBDJ; once invoke is attempted, the
	 * finish trace is written whether or not it threw.
	 */
	private static final void clearImageCache()
	{
        if(null == clearImageCacheMethod)
        {
            BDJTrace.error("Method \"ClearImageCache\" is null");
            return;
        }
        try
        {
            clearImageCacheMethod.invoke(null, new Object[0]);
        }
        catch(Exception e) 
        {
            BDJTrace.error(e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            BDJTrace.info("Finish clear image cache");
        }
	}
	
	private static Method flushPsdMethod = null;
	/**
	 * Does nothing while any app is active, so calls made during a running title leave the PSD
	 * images alone.
	 */
	private static final void flushPsdImages()
	{
	    if(0 == BDJAppManager.getAppManager().getActiveAppCount())
	    {
	        if(null == flushPsdMethod)
	        {
	            BDJTrace.error("Method \"flushAllPSD\" is null");
	            return;
	        }
	        try
	        {
	            flushPsdMethod.invoke(null, new Object[0]);
	        }
	        catch(Exception e) 
	        {
	            BDJTrace.error(e.getMessage());
	            e.printStackTrace();
	        }
	        finally
	        {
	            BDJTrace.info("Finish flush image psd");
	        }
	    }
	}
}
