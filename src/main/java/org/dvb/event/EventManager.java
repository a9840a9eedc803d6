package org.dvb.event;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;
import org.havi.ui.HKeyboardInputPreferred;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HScene;
import org.havi.ui.event.HEventGroup;
import org.havi.ui.event.HKeyCapabilities;
import org.havi.ui.event.HRcCapabilities;

/**  
 * Central point of the system to which listeners are added/removed and
 * through which resources requests are issued.
 *   
 */
public class EventManager implements ResourceServer {
    //Flag which indicates whether trace key event message or not.
    private final static boolean traceKeyEvent = RegistryHelper.isTraceKeyEvent();
    
    //Instance.
    private static Object lock = new Object();
    /**
     * Created lazily on first request and never replaced afterwards.
     */
    private static EventManager instance;
    
    //Resource status listeners
    private LinkedList resourceStatusListeners = new LinkedList();
    //User event listeners.
    private LinkedList listeners;
    //All currently held exclusive requests.
    private LinkedList exclusiveRequests;
    //All exclusive listeners.
    private LinkedList exclusiveListeners;
    
    /**
     * Retrieves the event manager instance. 
     */
    public static EventManager getInstance(){
        // Locking on the static lock makes concurrent first calls create only one instance.
        synchronized (lock){
            if (instance == null) {
                //EventManager singleton instantiation
                instance = new EventManager();
            }    
        }    
        
        return instance;
    }

    /**
     * Constructor.
     */
    protected EventManager() {
        // Explicit invocation of super class constructor.
        super();
        
        //Create exclusive listeners buffer.
        exclusiveRequests = new LinkedList();
        // Exclusive requests hold ExclusiveAccess entries and exclusive listeners hold
        // ListenerEntry entries with a client; the best-effort list holds entries whose client is
        // null.
        exclusiveListeners = new LinkedList();
        
        //Create listeners buffer.
        listeners = new LinkedList();
    }    

    /**
     * This method requests a user event - receiving the events in one repository
     * exclusively.
     * @param resourceClient ResourceClient requesting the release (MUST NOT be null)
     * @param userEventRepository user events required
     * @return true if resource is available/can be released-request granted
     */
    public boolean addExclusiveAccessToAWTEvent(ResourceClient resourceClient,UserEventRepository userEventRepository) {
        //Assert.
        if (resourceClient == null) throw new IllegalArgumentException("ResourceClient given to addExclusiveAccessToAWTEvent was null");
        
        // The conflict check, the registration and the notification run under one lock, so two
        // exclusive registrations cannot both pass the check.
        synchronized(this) {
            //Release conflicting access.
            if (releaseConflictingAccess(userEventRepository) == false) 
                return false;
            
            //Register listener.
            exclusiveRequests.add(new ExclusiveAccess(this,resourceClient,userEventRepository));

            //Notify status listeners.
            notifyStatusListeners(new UserEventUnavailableEvent(userEventRepository));            
        }
        // Reached only when every conflicting holder agreed to release and the new request was
        // recorded.
        return true;
    }    
    
    /**
     * Add a <code>ResourceStatusListener</code>.
     * @param listener listener to be added
     */
    public void addResourceStatusEventListener(ResourceStatusListener listener){
        //Register listener.
        resourceStatusListeners.add(listener);
    }    
    
    /**
     * Adds the specified user event listener with exclusive access to the
     * events of the repository.
     * @param userEventListener the user event listener.
     * @param resourceClient the resource client owning the repository.
     * @param userEventRepository the user event repository.
     */
    public  boolean addUserEventListener(UserEventListener userEventListener,ResourceClient resourceClient,UserEventRepository userEventRepository){
        // Same rules as the exclusive request: if any conflicting holder refuses to release, false
        // is returned and nothing is registered.
        BDJTrace.info("addUserEventListener " + userEventListener + "...");

        //Assert.
        if (resourceClient == null) throw new IllegalArgumentException("ResourceClient==null!");
        
        synchronized(this) {
            //Release conflicting access.
            if (releaseConflictingAccess(userEventRepository) == false) 
                return false;

            //Register listener.
            exclusiveListeners.add(new ListenerEntry(this,userEventListener,resourceClient,userEventRepository));

            //Notify status listeners.
            notifyStatusListeners(new UserEventUnavailableEvent(userEventRepository));            
        }
        
        return true;
    }
    
    /**
     *  This method requests BEST EFFORT access to a user event repository.
     *  @param userEventListener a listener to receive events
     *  @param userEventRepository the events to receive
     */
    public synchronized void addUserEventListener(UserEventListener userEventListener,UserEventRepository userEventRepository) {
        // Best-effort registration has no conflict check and sends no status event, so any number
        // of listeners may get the same key.
        BDJTrace.info("addUserEventListener " + userEventListener + "...");
        //Register listener.
        listeners.add(new ListenerEntry(this,userEventListener,null,userEventRepository));
    }

    /**
    * This method generates a user event from a platform key event and dispatches it.
    * @param eventType Event(KEYCHAR/KEYDOWN/KEYUP)
    * @param keyChar Key ID
    * @param modifiers Modifiers
    * @return true if the event was posted to a handler or a best effort listener.
    */
    public boolean processKeyEvent(String eventType,char keyChar,int modifiers){
    	// Set only by the handler and best-effort paths; the exclusive paths return directly.
    	boolean dispatched = false;
    	
		//Return if the root scene is not created yet.
        if (BDRootScene.getRootScene() == null) return false;

    	// Assigned in every branch below; the branches that cannot build an event return first.
    	UserEvent event = null;
        boolean insceneKey = false;

    	// One timestamp is used for the event whatever path it takes.
    	long when = System.currentTimeMillis();
        //Set if the key is only delivered to a HKeyboardInputPreferred component.
        boolean keyboardKey = false;
		Iterator iterator;

		//If KEY_CHAR.
		if (eventType.equals("KEYCHAR")) {
	        //The specified key is neither numeric nor "Enter".
	        if (!('0' <= keyChar && keyChar <= '9') && keyChar != '\n') {
	            // Any typed character other than a digit or newline counts as a keyboard key; for
	            // example 'a' does, '5' does not.
	            keyboardKey = true;
	        }

	        // A typed event has code 0 and type KEY_TYPED, so it matches only repository entries
	        // of that type, never the pressed/released pairs that addKey creates.
	        event = new UserEvent(this,UserEvent.UEF_KEY_EVENT,keyChar,when);	        		
        }else if (eventType.equals("KEYDOWN")) {	
            //Check whether key can be assigned to pointing_device_events,system_events,keypad_events,
            //function_keys_events or not
            if (HKeyCapabilities.isSupported(keyChar) == true || HRcCapabilities.isSupported(keyChar))
                event = new UserEvent(this, UserEvent.UEF_KEY_EVENT, KeyEvent.KEY_PRESSED,keyChar, modifiers, when);                        
            else
                return false;			

            //If not a remote control key.
            if (HRcCapabilities.isSupported(keyChar) == false) keyboardKey = true;			
        }else if (eventType.equals("KEYUP")) {			
            // Keys unknown to both capability classes are dropped with false, and no listener sees
            // them.
            if (HKeyCapabilities.isSupported(keyChar) == true || HRcCapabilities.isSupported(keyChar) == true)
                event = new UserEvent(this, UserEvent.UEF_KEY_EVENT, KeyEvent.KEY_RELEASED, keyChar, modifiers, when);            
            else
                return false;			

            //If not a remote control key.
            if (HRcCapabilities.isSupported(keyChar) == false) keyboardKey = true;			
        }else{
            //key is unknown. Should never reach this point!
            BDJAssert.doAssert(false);
            // Any other event type string is rejected here.
            return false;
        }
		
        //Get focused component.
        Component awtListener = com.cl.bdj.event.EventManager.getInstance().getFocusedComponent();
        // Starts from the focused component itself when it is a Container, otherwise from its
        // parent.
        Container parent = null;
        HScene scene = null;
        MainXletContext appContext = null;
    
        //Find the HScene which this component belongs to.
        //Get component parent's.
        if (awtListener instanceof Container) parent = (Container) awtListener;
        else if (awtListener != null) parent = awtListener.getParent();

        //Find HScene.
        for (;;){
            // The walk ends at the first HScene or at the top of the hierarchy; scene stays null
            // if none is found.
            if (parent == null) break;
			
			// The nearest enclosing HScene wins, even if an outer scene also exists.
			if (parent instanceof HScene) { scene = (HScene) parent; break;}

			// Moves one level up toward the top of the hierarchy.
			parent = parent.getParent();
        }
    
        //Get MainXletContext from the HScene.
        if (scene != null) appContext = HPrivateInterface.getHSceneXletContext(scene);
		
        //Keyboard keys are dropped unless the focused component prefers keyboard input.
        if (keyboardKey == true && !(awtListener instanceof HKeyboardInputPreferred)) return false;

        synchronized(this) {
                  
        //Search in "Exclusive" List.
        iterator = exclusiveRequests.iterator();		
        // The keyboard-key filter above runs first, so exclusive holders never see keyboard keys
        // unless the focused component prefers keyboard input.
        while(iterator.hasNext()){
        	// Only the first matching request counts; entries whose context is gone are pruned as
        	// the scan passes them.
        	ExclusiveAccess access;
        	
        	access = (ExclusiveAccess) iterator.next();

            //If MainXletContext doesn't exist.
        	if (access.context == null || access.context.isDisposed() == true) {
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the scan.
				iterator.remove();
			}else if (access.repository.containsEvent(event) == true) {
                //If listener's MainXletContext is different from focused component's context.
                if (appContext != access.context) return false;
                
                //If focused component is the current excluesive one.
            	AwtKeyDispatch dispatch = new AwtKeyDispatch(this,awtListener,event);

                //Posts an AWTEvent(AWTDispatch) to the EDT.
            	access.context.getAWTEventQueue().postEvent(dispatch);
				
                //If trace flag is on.
                if (traceKeyEvent == true) CUtil.outputDebugString("Post<Exclusive_AWTKeyEvent>:KeyType(" + event.getTypeName() + "), KeyCode(" + event.getCode() + "), ListenerClass(" + awtListener.getClass().getName() + ")");

				// An exclusive request consumes the key: it goes to the focused component, and
				// exclusive listeners, the handler and best-effort listeners never see it. If the
				// focus is in another application context, the key is swallowed and false is
				// returned.
				return true;				
			}
		}
		    
        //Search in "Exclusive"(Listener) List.
        iterator = exclusiveListeners.iterator();
        // Unlike exclusive requests, this path does not compare contexts, so the listener gets the
        // key whatever has the focus.
        while(iterator.hasNext()){
            ListenerEntry listenerEntry;
    		
            listenerEntry = (ListenerEntry) iterator.next();

            //If MainXletContext doesn't exist.
        	if (listenerEntry.context == null || listenerEntry.context.isDisposed() == true) {
        		iterator.remove();
        	}else if(listenerEntry.repository.containsEvent(event) == true) {
        		//Dispatch event.
    	        UserEventDispatch dispatch = new UserEventDispatch(this,listenerEntry.listener,event);
        	
                //Posts an AWTEvent(UserEventDispatch) to the EDT.
                listenerEntry.context.getAWTEventQueue().postEvent(dispatch);

				//If trace flag is on.
                if (traceKeyEvent == true) CUtil.outputDebugString("Post<Exclusive_UserKeyEvent>:KeyType(" + event.getTypeName() + "), KeyCode(" + event.getCode() + "), ListenerClass(" + listenerEntry.listener.getClass().getName() + ")");

				   // The first matching exclusive listener consumes the key; no later entry or
				   // path sees it.
				   return true;
			}
		}		
		
		//Process by "Handler".
		if (awtListener != null && appContext != null) {
            
			//Except for key-typed events, only keys registered with the scene are posted.
			if (event.getType() != KeyEvent.KEY_TYPED){
                // scene is non-null here because appContext is set only after a scene was found.
                HEventGroup group = scene.getKeyEvents();
                int []codes = group.getKeyEvents();
				
                // Pressed and released keys reach the focused component only if their code is in
                // the scene's key group; typed keys skip this filter.
                for (int nIdx= 0;nIdx < codes.length;nIdx++) { 
                    //If key event is found.
                    if (event.getCode() == codes[nIdx]) {
                        insceneKey = true;
                        break;
                    }
                }
			}else
                insceneKey = true;
    
            //If the key is accepted by the scene.
            if (insceneKey == true){
                // Delivery goes through the application's own event queue, so the component
                // handles the key on that application's event thread.
                AwtKeyDispatch dispatch = new AwtKeyDispatch(this,awtListener,event);
                
                //Posts an AWTEvent(AWTDispatch) to the EDT.
                appContext.getAWTEventQueue().postEvent(dispatch);
                    
                // The handler path does not end processing; best-effort listeners below also get
                // the key.
                dispatched = true;
				
				//If trace flag is on.
                if (traceKeyEvent == true) CUtil.outputDebugString("Post<AWTKeyEvent>:KeyType(" + event.getTypeName() + "), KeyCode(" + event.getCode() + "), ListenerClass(" + awtListener.getClass().getName() + ")");
            }
		}

    	//Search Listener List.
        iterator = listeners.iterator();
        // Every matching best-effort listener gets its own dispatch, not just the first.
        while(iterator.hasNext()){
            ListenerEntry entry_;
    		
            entry_ = (ListenerEntry) iterator.next();
			
            //If MainXletContext doesn't exist.
        	if (entry_.context == null || entry_.context.isDisposed() == true){
				// Entries whose application context is gone are dropped before their repository is
				// checked.
				iterator.remove();
				continue;
			}
    		       			
			//If the repository doesn't contain the event.
            if (entry_.repository.containsEvent(event) == false){
                // Non-matching entries are skipped without affecting the others.
                continue;
            }

            //Dispatch event.
    		UserEventDispatch dispatch = new UserEventDispatch(this,entry_.listener,event);

            //Posts an AWTEvent(UserEventDispatch) to the EDT.
            entry_.context.getAWTEventQueue().postEvent(dispatch);                
									

            //If trace flag is on.
            if (traceKeyEvent == true) CUtil.outputDebugString("Post<AWTKeyEvent>:KeyType(" + event.getTypeName() + "), KeyCode(" + event.getCode() + "), ListenerClass(" + entry_.listener.getClass().getName() + ")");
            
			// Set once any best-effort listener was posted, even if the handler path posted
			// nothing.
			dispatched = true;				
		}            
    
        }
    	// true means at least one dispatch was posted, not that it has run yet.
    	return dispatched;
    }

    
    /**
     * This method is used by the ResourceClient to release its exclusive access
     * request.
     * @param resourceClient the resource client to release.
     */
    public synchronized void removeExclusiveAccessToAWTEvent(ResourceClient resourceClient) {
        //If a listener is deleted successfully, notifyStatusLister is called.
        MainXletContext curContext = MainXletContext.getCurrentContext();
        // Only entries made from the current context by the identical client object are removed;
        // each removal sends one UserEventAvailableEvent.
        Iterator iterator = exclusiveRequests.iterator();
        while(iterator.hasNext()){
            ExclusiveAccess request = (ExclusiveAccess) iterator.next();
			
            //If specified resource client was found.
            if (request.context == curContext && request.client == resourceClient){
                //If this is a request of specified resource client.
                iterator.remove();
                
                //Notify status listeners.
                notifyStatusListeners(new UserEventAvailableEvent(request.repository));            
            }
        }
    }

    /**
     * Removes the specified resource status event listener so that it will
     * no longer receive resource status events for the resource server.
     * @param listener listener to be removed
     */
    public void removeResourceStatusEventListener(ResourceStatusListener listener){
        //Delete listener.
        resourceStatusListeners.remove(listener);
    }

    /**
     * Removes the specified user event listener so that it will no longer
     * receive UserEvents from the resource server.
     * @param listener listener to be removed
     */
    public synchronized void removeUserEventListener(UserEventListener listener) {
        //If a listener is deleted successfully, notifyStatusLister is called.
        MainXletContext curContext = MainXletContext.getCurrentContext();
        // Matches on the current context and the identical listener object, so another
        // application's registration of the same listener stays.
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext()){
            ListenerEntry entry_ = (ListenerEntry) iterator.next();
			
            //If specified listener was found.
            if (entry_.context == curContext && entry_.listener == listener){
                //If this is a listener of specified resource client.
                iterator.remove();
            }
        }

        //Remove the listener from the exclusive listeners.
        iterator = exclusiveListeners.iterator();
        // Exclusive listeners are matched by the same context and identity rule.
        while(iterator.hasNext()){
            ListenerEntry entry_ = (ListenerEntry) iterator.next();
			
            //If specified listener was found.
            if (entry_.context == curContext && entry_.listener == listener){
                //If this is a listener of specified resource client.
                iterator.remove();
                
                //Notify status listeners.
                notifyStatusListeners(new UserEventAvailableEvent(entry_.repository));            
            }
        }
    }	

    /* Notifies all resource status listeners that a state has been changed.
    */
    private void notifyStatusListeners(ResourceStatusEvent event){
        //Notify status listeners
        Iterator iterator = resourceStatusListeners.iterator();
        // Listeners are called synchronously on the caller's thread, often while this object is
        // locked. Adding or removing status listeners from statusChanged would make the fail-fast
        // iterator throw.
        while(iterator.hasNext()){
            ResourceStatusListener statusListener = (ResourceStatusListener) iterator.next();

            //Notify listener.
            statusListener.statusChanged(event);
        }
    }

    /*
     * Converts a UserEvent to a key code.
     * @param event the user event.
     * @return key code, or 0 if there is none.
     */    
    private static int toKeyCode(UserEvent event) {
        // Returns 0 when the event has no comparable key code; hasConflict treats 0 as "no key".
        switch(event.getType()){
            case KeyEvent.KEY_TYPED:
                    {
                        // 'A' - 'Z'
                        char keychar = event.getKeyChar();
                    
                        // Letters map without regard to case; for example 'c' gives VK_A + 2,
                        // which is VK_C.
                        if('a' <= keychar && keychar <= 'z'){
                            return KeyEvent.VK_A + (keychar) 
                                 - 'a';
                        }                  
                            
                        // Upper-case letters map to the same codes as lower-case ones, so 'C' also
                        // gives VK_C.
                        if ('A' <= keychar && keychar <= 'Z') {
                            return KeyEvent.VK_A + (keychar) 
                                 - 'A';
                        }                                           

                        // '0' - '9'
                        if ('0' <= keychar && keychar <= '9') {
                            // For example '7' gives VK_0 + 7, which is VK_7.
                            return KeyEvent.VK_0 + (keychar) 
                                 - '0';
                        }

                        // ' ', Enter, Backspace, Delete ..
                        return 0;
                    }

            // Pressed and released events give the same code, so a press conflicts with a release
            // of the same key.
            case KeyEvent.KEY_PRESSED:
            case KeyEvent.KEY_RELEASED:
                    {
                        // Modifiers are not compared (addKey stores 65535), as in containsEvent.
                        return event.getCode();
                    }
     
            // The constructors allow only the three types above, so this case is not expected.
            default:
                //Assert.
                BDJAssert.doAssert(false);
        }
    
        // Reached only by the default case after the assert.
        return 0;
    }
    
    /*
     *Check conflict between new and existing repositories.
     *@param repository a repository to compare.
     */
    private boolean releaseConflictingAccess(UserEventRepository repository) {
        // Exclusive requests are checked before exclusive listeners. The first refusal returns
        // false at once, and holders released earlier in the scan stay released.
        Iterator iterator;

        //Search in "Exclusive" List.
        iterator = exclusiveRequests.iterator();		
        while(iterator.hasNext()){
        	ExclusiveAccess access;
        	
        	access = (ExclusiveAccess) iterator.next();
			
            //If conflict is found.
        	if (hasConflict(repository,access.repository) == true) {
			    //Request release to the caller client.
                if (access.client.requestRelease(access.repository,null) == true) {
				    // The holder agreed to release, so its entry is dropped and availability is
				    // announced.
				    iterator.remove();
				
                    //Notify status listeners.
                    notifyStatusListeners(new UserEventAvailableEvent(access.repository));            
                }else
                    return false;
			}
		}
		    
        //Search in "Exclusive"(Listener) List.
        iterator = exclusiveListeners.iterator();
        while(iterator.hasNext()){
            ListenerEntry listenerEntry;
    		
            listenerEntry = (ListenerEntry) iterator.next();

            //If conflict is found.
        	if (hasConflict(repository,listenerEntry.repository) == true){
			    //Request release to the caller client.
                if (listenerEntry.client.requestRelease(listenerEntry.repository,null) == true) {
				    // Exclusive listeners are released with the same rules as exclusive requests.
				    iterator.remove();
				
                    //Notify status listeners.
                    notifyStatusListeners(new UserEventAvailableEvent(listenerEntry.repository));            
                }else
                    return false;
			}
		}		
    
        // Reached only when no conflicting holder refused.
        return true;
    }

    /*
     *Returns wheteher two repositories have conflict or not.
     *@param repository1 a repository to compare.
     *@param repository2 a repository to compare
     */
    private boolean hasConflict(UserEventRepository repository1,UserEventRepository repository2) {
        //Get UserEvent Arrray.
        UserEvent[] eventlist1 = repository1.getUserEvent();
        // Compares every pair of events, so the cost grows with the product of the two sizes.
        UserEvent[] eventlist2 = repository2.getUserEvent();
	   
        //event with all event.
        for(int nCnt1 = 0;nCnt1 < eventlist1.length;nCnt1++){
            //repository2 with all event.
            for(int nCnt2 = 0;nCnt2 < eventlist2.length;nCnt2++){
        
                //If family of two user repository are matched.
                if (eventlist1[nCnt1].getFamily() == eventlist2[nCnt2].getFamily()){
                   //Convert to key code.
                   int key1 = toKeyCode(eventlist1[nCnt1]);
                   // Conflict means equal nonzero key codes within one family; for example typed
                   // 'a' and a pressed VK_A without modifiers both give VK_A.
                   int key2 = toKeyCode(eventlist2[nCnt2]);            
            
                   //If there are some key events that are exactly equal to each other.
                   if (key1 != 0 && key1 == key2)
                        return true;
            }
        }
  	}
 
  	// No pair shared a nonzero key code, so the repositories can both be held.
  	return false;
    }
    
    /**
     * Return flag which indicates whether to trace key event or not.
     */
    static boolean isTraceKeyEvent(){
    	// Read by the dispatch objects, so tracing is switched on or off for both posting and
    	// processing.
    	return traceKeyEvent;
    }
}
