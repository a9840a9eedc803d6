package com.cl.bdj.titleinfo;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.media.Controller;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.RatingDimension;
import javax.tv.service.ReadPermission;
import javax.tv.service.SIException;
import javax.tv.service.SIManager;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;
import javax.tv.service.navigation.ServiceComponent;
import javax.tv.service.navigation.ServiceFilter;
import javax.tv.service.navigation.ServiceList;
import javax.tv.service.transport.Transport;

import org.bluray.net.BDLocator;

/**
 * SIManager implementation.
 * 
 * SIManager provides facilities to retrieve SI (service information) . 
 */
public class SIManagerImp extends SIManager {
	
	/**
	 * Guards creation of the singleton; the static notifiers read instance under it and return at
	 * once if no manager has been created yet.
	 */
	private static final Object LOCK = new Object();
	
	private static SIManagerImp instance = null;

	/**
	 * BluRay disc title information.
 	 */
	private TitleImp[] titles = null;
	
	/**
	 * the status of title.
	 * 
	 * 0: First Title Status, 1: Top Menu status, 2: Number of normal titles.
	 */
	private int[] titleStatus = {0, 0, 0};
	
	/**
	 * Whether SIManager start worker thread for background processing.
	 */
	private boolean monitoring = false;
	
	/**
	 * Pending requests.
	 */
	private ArrayList requests = new ArrayList();
	
	/**
	 * Cached service details.
	 * 
	 * Key - "bd://" + title number in hex
	 * Value - ServiceDetails object.
	 */ 
	private HashMap serviceDetails = new HashMap();
	
	/**
	 * Background worker thread.
	 */
	private Thread monitorThread = null;
	
	/**
	 * Only stored and returned by its accessor, and null until setPreferredLanguage is called; no
	 * lookup in this class reads it.
	 */
	private String preferredLanguage = null;
	
	/**
	 * Creating the instance under LOCK makes racing callers share one manager; the first call also
	 * reads title info and starts the monitor thread through the constructor, so it can throw
	 * TitleInfoError.
	 */
	public static SIManagerImp getInstance() {
		synchronized (LOCK) {
			if (null == instance) {
				instance = new SIManagerImp();
			}
		}
		return instance;
	}
	
	/**
	 * Notify the Service/Component changes on a separate thread.
	 * 
	 * @param titleNumber The title number 
	 * @param componentNumber The ID of the service component.
	 * @param changeType The type of the change.
	 */
	public static void notifyServiceComponentChange(int titleNumber, int componentNumber, int changeType) {
		SIManagerImp si = null;
		
		synchronized (LOCK) {
			if (null == instance) {
				return;
			}
			si = instance;
		}
		
		String key = "bd://" + Integer.toHexString(titleNumber);
		ServiceDetailsImp sd = si.findServiceDetails(key);
		if (null == sd) {
			if (RegistryHelper.isDebugLogEnabled()) {
				BDJTrace.error("Can't get service info!");
			}
		    return;
		}
		// Each notification gets its own thread so the caller does not wait for listeners; two
		// quick changes may therefore be delivered in either order.
		Thread thread = new Thread(new ComponentChangeNotifier(changeType, componentNumber, sd), "notifyServiceComponentChange");
		thread.start();
	}
	
	/**
	 * Update the title information.
	 */
	public static void updateServiceInfo() {
		SIManagerImp si = null;
		synchronized (LOCK) {
			if (null == instance) {
				return;
			}
			si = instance;
		}
		// A fresh array: the stored si.titleStatus still holds the previous state for the
		// comparisons below and is replaced only after the cache has been adjusted.
		int[] titleStatus = {0, 0, 0};
		
		// -1 from the helper means title info could not be read; throwing here leaves both the
		// cache and the stored status untouched.
		titleStatus[2] = BDJTitleInfoHelper.getTitleCountFromC();
		if (-1 == titleStatus[2]) {
            // Access TitleInfo FAILED
            throw new TitleInfoError();
		}
	
		// Slot 0 tracks title 0xFFFF and slot 1 title 0, each 1 when that title exists.
		titleStatus[0] = BDJTitleInfoHelper.isTitleExist(0xFFFF) ? 1 : 0;
		titleStatus[1] = BDJTitleInfoHelper.isTitleExist(0x0) ? 1 : 0;
		
		// Holding the map's monitor makes the cache edit and the titles rebuild one step for
		// filterServices and findServiceDetails.
		synchronized (si.serviceDetails) {
			String key = null;
			// First Title
			if (titleStatus[0] != si.titleStatus[0]) {
				key = "bd://" + Integer.toHexString(0xFFFF);
				// Only a change in presence touches the cache, so details objects survive
				// refreshes in which their title did not change.
				if (0 == titleStatus[0]) {
					si.serviceDetails.remove(key);
				} else {
					si.serviceDetails.put(key, new ServiceDetailsImp(0xFFFF));
				}
			}
			// Top Menu Title
			if (titleStatus[1] != si.titleStatus[1]) {
				key = "bd://" + Integer.toHexString(0x0);
				if (0 == titleStatus[1]) {
					si.serviceDetails.remove(key);
				} else {
					si.serviceDetails.put(key, new ServiceDetailsImp(0x0));
				}
			}
			// Playable Title
			if (titleStatus[2] > si.titleStatus[2]) {
				for(int i = si.titleStatus[2] + 1; i <= titleStatus[2]; i++) {
					key = "bd://" + Integer.toHexString(i);
					si.serviceDetails.put(key, new ServiceDetailsImp(i));
				}
			} else if (titleStatus[2] < si.titleStatus[2]) {
				for(int i = titleStatus[2] + 1; i <= si.titleStatus[2]; i++) {
					key = "bd://" + Integer.toHexString(i);
					si.serviceDetails.remove(key);
				}
			}
			si.titleStatus = titleStatus;
			
			ServiceDetailsImp sd = null;
			// Every cached entry, old or new, is re-initialised and titles is rebuilt from the map
			// values; HashMap iteration order is unspecified, so this array need not follow the
			// order that initTitles produces.
			Iterator iter = si.serviceDetails.values().iterator();
			ArrayList titles = new ArrayList();

			while(iter.hasNext()) {
				sd = (ServiceDetailsImp)iter.next();
				sd.initServiceInfo();
				titles.add(sd.getService());
			}
			
			si.titles = (TitleImp[])titles.toArray(new TitleImp[0]);
		}
	}
	
	/**
	 * Title info is loaded before the monitor starts, so a TitleInfoError aborts construction
	 * before any thread exists.
	 */
	public SIManagerImp() {
		initTitles();
		StartServiceMonitor();
    }
	
	/**
	 * notifyAll wakes any thread waiting on the list; requests are answered first-in first-out,
	 * taken from index 0 by processNextRequest.
	 */
	public void addRequest(SIRequest requests) {
		synchronized (this.requests) {
			this.requests.add(requests);
			this.requests.notifyAll();
		}
	}
	
	/**
	 * Only a request still queued can be cancelled: once processNextRequest has removed it this
	 * returns false and no CANCELED notice is sent. A successful cancel tells the requestor
	 * CANCELED while the list is still locked.
	 */
	public boolean cancelRequest(SIRequest request) {
		boolean ret = false;
		synchronized (requests) {
			if (!requests.contains(request)) {
				return false;
			}
			ret = requests.remove(request);
			if (ret) {
				((SIRequestImp)request).notifyFailure(SIRequestFailureType.CANCELED);
			}
		}
		return ret;
	}
	
	/**
	 * A null filter returns every title; otherwise each title is tested in array order and the
	 * accepted ones go into a new array. The lock keeps updateServiceInfo from replacing titles
	 * during the scan.
	 */
	public ServiceList filterServices(ServiceFilter filter) {
		synchronized (serviceDetails) {
			if (null == filter) {
				return new ServiceListImp(titles);
			}
			
			Vector vector = new Vector();
			for (int i = 0; i < titles.length; i++) {
				boolean accept = filter.accept(titles[i]);
				if (accept) {
					vector.add(titles[i]);
				}
			}
			int len = vector.size();
			// This local array shadows the field from here on.
			TitleImp[] titles = new TitleImp[len];
			vector.copyInto(titles);
			return new ServiceListImp(titles);
		}
	}
	
	public String getPreferredLanguage() {
		return preferredLanguage;
	}
	
	/**
	 * Only the one dimension named by getSupportedDimensions is known, and each call builds a new
	 * RatingDimensionImp; a null name throws NullPointerException from equals.
	 */
	public RatingDimension getRatingDimension(String name) throws SIException {
		if (!name.equals("BD_ROM_PARENTAL_LOCK")) {
			throw new SIException();
		}
		RatingDimensionImp dimension = new RatingDimensionImp("BD_ROM_PARENTAL_LOCK");
		return dimension;
	}
	
	/**
	 * The locator goes through its external form into a BDLocator, and a new TitleImp is built for
	 * its title number without using the cache; a playlist id, when present, becomes that title's
	 * default playlist. A locator without a title number (-1) is rejected.
	 */
	public Service getService(Locator locator) throws InvalidLocatorException {
        if (locator == null) {
            throw new NullPointerException();
        }
        BDLocator bdLocator = null;
        try {
            // convert the locator to org.bluray.net.BDLocator  
            bdLocator = new BDLocator(locator.toExternalForm());
        } catch (org.davic.net.InvalidLocatorException e) {
            // if conversion fails, throw a javax.tv.locator.InvalidLocatorException.
            throw new InvalidLocatorException(locator);
        }
		// The read check comes after parsing, so a malformed locator throws
		// InvalidLocatorException before any permission is checked.
		System.getSecurityManager().checkPermission(new ReadPermission(locator));
		int titleNum = bdLocator.getTitleNumber();
		int playList = bdLocator.getPlayListId();
		if (-1 < titleNum) {
			TitleImp title = new TitleImp(titleNum);
			if (playList != -1) {
				title.setDefaultPlayListID(playList);
			}
			return title;
		}
		throw new InvalidLocatorException(locator);
	}
	
	public String[] getSupportedDimensions() {
		String[] sup = new String[1];
		sup[0] = "BD_ROM_PARENTAL_LOCK";
		return sup;
	}
	
	/**
	 * Retrieve Transport information.
	 */
	public Transport[] getTransports() {
		Transport[] ret = new Transport[1];
		ret[0] = new TransportImp("BD_ROM");
		return ret;
	}
	
	/**
	 * Checks the locator and the read permission but stores nothing, and watch is never read.
	 */
	public void registerInterest(Locator locator, boolean watch)
			throws InvalidLocatorException {
		if (locator == null) {
			throw new NullPointerException();
		}
		
		try {
			// convert the locator to org.bluray.net.BDLocator  
			new BDLocator(locator.toExternalForm());
		} catch (org.davic.net.InvalidLocatorException e) {
			// if conversion fails, throw a javax.tv.locator.InvalidLocatorException.
			throw new InvalidLocatorException(locator);
        }
		
		System.getSecurityManager().checkPermission(new ReadPermission(locator));
		
	}
	
	/**
	 * Unlike the other retrieve methods this checks no permission; processNextRequest answers
	 * every program event request with DATA_UNAVAILABLE.
	 */
	public SIRequest retrieveProgramEvent(Locator locator,
			SIRequestor requestor) throws InvalidLocatorException {
		
		if (locator == null) {
			throw new NullPointerException();
		}
		
		BDLocator bdLocator = null;
		if (locator instanceof BDLocator) {
			bdLocator = (BDLocator) locator;
		} else {
			try {
				// convert the locator to org.bluray.net.BDLocator  
				bdLocator = new BDLocator(locator.toExternalForm());
			}catch (org.davic.net.InvalidLocatorException e) {
				// if conversion fails, throw a javax.tv.locator.InvalidLocatorException.
				throw new InvalidLocatorException(locator);
			}
		}
		return new SIRequestImp(requestor, bdLocator, SIRequestImp.REQ_PROGRAM_EVENT);
	}
	
	/**
	 * Here permission is checked before parsing, and a locator without a title number fails at
	 * once instead of in the worker. REQ_GENERAL requests are answered from the cache by the
	 * default branch of processNextRequest.
	 */
	public SIRequest retrieveServiceDetails(Locator locator,
			SIRequestor requestor) throws InvalidLocatorException {
		
		if (locator == null || requestor == null) {
			throw new NullPointerException();
		}
		
        // Check permission.
        System.getSecurityManager().checkPermission(new ReadPermission(locator));
        
        BDLocator bdLocator = null;
        if (locator instanceof BDLocator) {
            bdLocator = (BDLocator) locator;
        } else {
            try {
                // convert the locator to org.bluray.net.BDLocator  
                bdLocator = new BDLocator(locator.toExternalForm());
            } catch (org.davic.net.InvalidLocatorException e) {
                // if conversion fails, throw a javax.tv.locator.InvalidLocatorException.
                throw new InvalidLocatorException(locator);
            }
        }
        
        // bdLocator should have a title number
        if(bdLocator.getTitleNumber()==-1)
        	throw new InvalidLocatorException(locator);
        
        return new SIRequestImp(requestor, bdLocator, SIRequestImp.REQ_GENERAL);
	}
	
	/**
	 * Jar-file items, sound items and playlist items without a playlist id are rejected; every
	 * other locator, including one with no title number, is queued and sorted out in
	 * processNextRequest.
	 */
	public SIRequest retrieveSIElement(Locator locator, SIRequestor requestor)
		throws InvalidLocatorException {
		
		if (requestor == null) {
			throw new NullPointerException();
		}
		BDLocator bdLocator = null;
		if (locator instanceof BDLocator) {
			bdLocator = (BDLocator) locator;
		} else {
			try {
				// convert the locator to org.bluray.net.BDLocator  
				bdLocator = new BDLocator(locator.toExternalForm());
			} catch (org.davic.net.InvalidLocatorException e) {
				// if conversion fails, throw a javax.tv.locator.InvalidLocatorException.
				throw new InvalidLocatorException(locator);
			}
		}
		
		System.getSecurityManager().checkPermission(new ReadPermission(locator));
		
		boolean fault = false;
		boolean isItem = bdLocator.isJarFileItem();
		if (isItem) {
			fault = true;
		}
		
		isItem = bdLocator.isSoundItem();
		if (isItem) {
			fault = true;
		}
		
		isItem = bdLocator.isPlayListItem();
		int playList = bdLocator.getPlayListId();
		if (isItem && -1 == playList) {
			fault = true;
		}
		
		if (fault) {
			throw new InvalidLocatorException(locator);
		}
		
		return new SIRequestImp(requestor, bdLocator, SIRequestImp.REQ_SIElEMENT);
	}
	
	/**
	 * Set the preferred Language.
	 */
	public void setPreferredLanguage(String lang) {
		preferredLanguage = lang;
	}
	
	/**
	 * Start the worker thread for background processing/monitoring.
	 */
	public void StartServiceMonitor() {
		if (null == monitorThread) {
			// not in the thread group of the xlet that happens to create the manager, which ends with it
			monitorThread = new Thread(MainXletContext.getBaseThreadGroup(), new SIManagerWorker(this), "ServiceMonitor");
		}
		// Sets the flag that isMonitoring reports before the thread starts.
		monitoring = true;
		monitorThread.start();
	}
	
	/**
	 * Stop the worker thread.
	 */
	public void StopServiceMonitor() {
		// Clears the flag and wakes any thread waiting on the request list so it can see
		// isMonitoring return false; the thread is neither interrupted nor joined.
		monitoring = false;
		synchronized (requests) {
			requests.notifyAll();
		}
	}
	
	/**
	 * Find ServiceDetail in cache. 
	 * 
	 * @return Null when can't find the specify ServiceDetails.
	 */
	private ServiceDetailsImp findServiceDetails(String key) {
		// An absent key gives null. Every value put into the map is a ServiceDetailsImp, so the
		// cast cannot fail.
		synchronized (serviceDetails) {
			Object serviceDetail = serviceDetails.get(key);
			if (null != serviceDetail) {
				return (ServiceDetailsImp)serviceDetail;
			}
		}
		return null;
	}
	
    /**
     * Initialize titles when start.
     */
    private void initTitles() {
		// Unlike updateServiceInfo, this builds titles in a fixed order: 0xFFFF, then 0, then 1 up
		// to the count. For example, a count of 2 with both special titles present gives 0xFFFF,
		// 0, 1, 2.
		synchronized (serviceDetails) {
			titleStatus[2] = BDJTitleInfoHelper.getTitleCountFromC();
			if (-1 == titleStatus[2]) {
				// Access TitleInfo FAILED
				throw new TitleInfoError();
			}
			
			titleStatus[0] = BDJTitleInfoHelper.isTitleExist(0xFFFF) ? 1 : 0;
			titleStatus[1] = BDJTitleInfoHelper.isTitleExist(0x0) ? 1 : 0;
			
			String key = null;					
			TitleImp title = null;
			ArrayList titles = new ArrayList();
			
			if (1 == titleStatus[0]) {
				title = new TitleImp(0xFFFF);
				titles.add(title);
				key = "bd://" + Integer.toHexString(0xFFFF);
				// containsKey keeps any details object already cached.
				if (!serviceDetails.containsKey(key)) {
					serviceDetails.put(key, new ServiceDetailsImp(0xFFFF));
				}
			}

			if (1 == titleStatus[1]) {
				title = new TitleImp(0x0);
				titles.add(title);
				key = "bd://" + Integer.toHexString(0x0);
				if (!serviceDetails.containsKey(key)) {
					serviceDetails.put(key, new ServiceDetailsImp(0x0));
				}
			}
			
			for (int i = 0; i < titleStatus[2]; i++) {
				title = new TitleImp(i+1);
				titles.add(title);
				
				key = "bd://" + Integer.toHexString(i+1);
				if (!serviceDetails.containsKey(key)) {
					serviceDetails.put(key, new ServiceDetailsImp(i+1));
				}
			}
			
			this.titles = (TitleImp[])titles.toArray(new TitleImp[0]);
		}
    }
    
    /**
     * Notify ServiceDetails.
     */
    private void notifyServiceDetails(SIRequestImp req, BDLocator locator) {
		int titleNumber = locator.getTitleNumber();
		
		ServiceDetailsImp sd = null;
		String key = "bd://" + Integer.toHexString(titleNumber);
		sd = findServiceDetails(key);
		if (null != sd) {
			req.notifySuccess(new SIRetrievable[]{sd});
		} else {
			req.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
		}
    }
    
    static boolean isMonitoring(SIManagerImp si) {
    	return si.monitoring;
    }
    
    /**
     * Hands out the live list itself, whose monitor is the one addRequest notifies on.
     */
    static ArrayList getRequests(SIManagerImp si) {
    	return si.requests;
    }
    
    /**
     * SIManagerWorker uses this function to respond to the next pending SIRequest.
     * The request list stays locked while the request is answered.
     */
    static void processNextRequest(SIManagerImp si) {
		// An empty queue returns at once, so the caller has to do its own waiting. Requestor
		// callbacks run on the calling thread, so other threads calling addRequest or
		// cancelRequest block until the callbacks return.
		SIRequestImp req = null;
		synchronized (si.requests) {
			if (0 == si.requests.size()) {
				return;
			}
			req = (SIRequestImp)si.requests.remove(0);
			BDLocator locator = req.getRequestLocator();
			
			// REQ_GENERAL and any type not listed fall to default and are answered from the cache.
			switch(req.getRequestType()) {
	    	case SIRequestImp.REQ_SERVICE_DESCRIPTION :
	    		req.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
	    		break;
	    	case SIRequestImp.REQ_PROGRAM_EVENT :
	    		req.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
	    		break;
	    	case SIRequestImp.REQ_SIElEMENT :
				String playListName = null;
				int playItem = -1;
				
				// A playlist locator takes one of three paths: with no play item it yields a
				// PlayListImp, with a play item and component tags one component per tag, and with
				// a play item but no tags a PlayItemImp. The helper's result decides each path: 1
				// is success, -2 gives DATA_UNAVAILABLE and anything else gives UNKNOWN.
				if (locator.isPlayListItem()) {
					int titleNum = locator.getTitleNumber();
					int playList = locator.getPlayListId();
					// The playlist name is the 5-digit decimal id, as everywhere else.
					playListName = StringUtil.toZeroPadString(playList, 5);
					playItem = locator.getPlayItemId();
					String[] components = locator.getComponentTags();			
					
					// PlaylistImp
					if(locator.getPlayItemId()==-1)
					{
						PlayListImp playlist = new PlayListImp();
						int rv = BDJTitleInfoHelper.checkRetrieveElement(titleNum, playListName, playItem, components);
						if(rv == 1)
						{
							playlist.setPlayListName(playListName);
							playlist.setPlayListId(playList);
							SIRetrievable[] h = new SIRetrievable[1];
							h[0] = playlist;
							req.notifySuccess(h);
						}
						else if(rv==-2)
						{
							req.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
						}
						else
						{
							req.notifyFailure(SIRequestFailureType.UNKNOWN);	
						}
					}
					else
					{
						// Service_componentIDList != NULL
						if(locator.getComponentTags()!=null)
						{
							// at this point, call C and re-check 
							// the existence 
							String[] tags = locator.getComponentTags();
							// Results fill h in tag order, and the first failed check sends a
							// failure and returns, so a partial array is never delivered.
							SIRetrievable[] h = new SIRetrievable[tags.length];
							for(int i=0;i<tags.length;i++)
							{
								int rv = BDJTitleInfoHelper.checkRetrieveElement(titleNum, playListName, playItem, components);
								if(rv == 1)
								{
									// pi[0] picks the type passed last (V1 gives 1, A1 2, P 3, V2
									// 5, A2 6) and pi[1] is parsed as the index, which V1 ignores
									// in favour of 1. An unknown prefix throws JavaTVServiceError
									// out of this call.
									String[] pi = StringUtil.split(tags[i],':');
									int idx = Integer.parseInt(pi[1]);
									SIRetrievable sc = null;
									// last argument is the component type
									if (pi[0].equals("V1"))
										sc = new BDJServiceComponent(titleNum, playListName, 
												playItem, 1, 1);
									else if (pi[0].equals("V2"))
										sc = new BDJServiceComponent(titleNum, playListName, 
												playItem, idx, 5);
									else if (pi[0].equals("P"))
										sc = new BDJServiceComponent(titleNum, playListName, 
												playItem, idx, 3);
									else if (pi[0].equals("A1"))
										sc = new BDJServiceComponent(titleNum, playListName, 
												playItem, idx, 2);
									else if (pi[0].equals("A2"))
										sc = new BDJServiceComponent(titleNum, playListName, 
												playItem, idx, 6);
									else
										// We should *not* get here
										throw new JavaTVServiceError();
									h[i] = sc;
								}
								else if(rv==-2)
								{
									req.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
									return;
								}
								else
								{
									req.notifyFailure(SIRequestFailureType.UNKNOWN);
									return;
								}
							}
							req.notifySuccess(h);
						}
						else
						{
							// playlist defined but ServiceComponent undefined
							PlayItemImp pi = new PlayItemImp(playListName, playItem);
							int rv = BDJTitleInfoHelper.checkRetrieveElement(titleNum, playListName, playItem, components);
							if(rv == 1)
							{
								SIRetrievable[] h = new SIRetrievable[1];
								h[0] = pi;
								req.notifySuccess(h);
							}
							else if(rv==-2)
							{
								req.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
							}
							else
							{
								req.notifyFailure(SIRequestFailureType.UNKNOWN);	
							}
						}
					}
				} else if (locator.getTitleNumber() != -1) {
					si.notifyServiceDetails(req, locator);
				} else {
					req.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
				}
	    		break;
	    	case SIRequestImp.REQ_SERVICE_COMPONENT :
	    		ServiceComponent[] scs = null;
	    		
	    		// Use the play list of the playing video player when the requested
	    		// title is the current one
	    		
	    		int currentTitleNumber = locator.getTitleNumber();
	    		// If the locator's title is the one playing and exactly one player is active and
	    		// Started, that player's current locator gives the playlist name and play item; in
	    		// every other case the helper gives the name and the play item stays 0.
	    		int activeTitle = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
	    		int activePlayitem = 0;
	    		String activePlaylistName = null;
	    		if(activeTitle==currentTitleNumber)
	    		{
	    			BDJJMFPlayerImpl[] players = BDJPlayerMgr.getInstance().getActivePlayer(1);
	    			// if there's no single video player, call C to acquire active play list
	    			if (null == players || 1 != players.length)
	    			{
	    				activePlaylistName = BDJTitleInfoHelper.retrieveServiceComponents();		
	    			}
	    			else {
	    				if (Controller.Started == players[0].getState()) {
	    					BDJPlayListPlayer player = (BDJPlayListPlayer) players[0];
	    					BDLocator activeLoc = player.getCurrentLocator();
	    					activePlaylistName = StringUtil.toZeroPadString(activeLoc.getPlayListId(), 5);
	    					activePlayitem = activeLoc.getPlayItemId();
	    				}
	    				else
	    				{
	    					// call C to acquire active play list
	    					activePlaylistName = BDJTitleInfoHelper.retrieveServiceComponents();		
	    				}
	    			}
	    		}
	    		else
	    		{
	    			// call C to  acquire active play list
	    			activePlaylistName = BDJTitleInfoHelper.retrieveServiceComponents();
	    		}
	    		
	    		// A null name or an empty component list gives DATA_UNAVAILABLE. Every branch of
	    		// this case returns, so control never falls into default.
	    		if(null == activePlaylistName)
	    		{
	    			req.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
	    			return;
	    		}
	    		else
	    		{
	    			// initialize SIRetrievable
	    			PlayItemImp pi = new PlayItemImp(activePlaylistName, activePlayitem);
	    			scs = pi.getComponents();
	    			if(null == scs || 0 == scs.length)
	    			{
	        			req.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
	        			return;
	    			}
	    			else
	    			{
	    				SIRetrievable[] h = new SIRetrievable[scs.length];
	    				for(int i=0;i<h.length;i++)
	    					h[i] = scs[i];
	    	    		req.notifySuccess(h);
	    	    		return;
	    			}
	    				
	    		}
	    		
	    	default :
	    		si.notifyServiceDetails(req, locator);
	    		break;
	    	}
		  return;
		}
    }
}
