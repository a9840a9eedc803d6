package org.dvb.event;

import com.cl.bdj.appmanager.MainXletContext;

import org.davic.resources.ResourceClient;

/*
 *Holds a registered user event listener.
 */
final class ListenerEntry {
    //Instance variable.
    ResourceClient client;                      //ResourceClient object.
    /**
     * Captured from the registering thread; removal compares it by identity with the current
     * context.
     */
    MainXletContext context;                    //Current MainXletContext object.
    /**
     * Compared by identity when the listener is removed.
     */
    UserEventListener listener;                 //UserEventListener Object.
    UserEventRepository repository;             //An user event repository.
    
    /*
     *Create instance.
     *@param parent EventManager object. 
     *@param listener_ the user event listener.
     *@param client_ client of this request.
     *@param repository_ an user event repository.
     */
    ListenerEntry(EventManager parent, UserEventListener listener_, ResourceClient client_, UserEventRepository repository_){
        //Get current context.
        context = MainXletContext.getCurrentContext();
        
        //Create user event repository.
        listener = listener_;
        // null for best-effort entries; exclusive entries need it to request a release.
        client = client_;
        // Cloned, so the application can change its repository later without changing this
        // registration.
        repository = (UserEventRepository) repository_.clone();
    }
}
