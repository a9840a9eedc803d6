package org.dvb.event;

import com.cl.bdj.appmanager.MainXletContext;

import org.davic.resources.ResourceClient;

/*
 *Hold resouce status while user event is exclusive use.
 */
final class ExclusiveAccess {
    //Instance variable.
    ResourceClient client;                      //ResourceClient object.
    /**
     * Captured from the calling thread at construction; an entry whose context is null or disposed
     * is pruned when keys are processed.
     */
    MainXletContext context;                    //Current MainXletContext object.
    /**
     * Holds a clone, so later changes to the caller's repository do not change what this request
     * covers.
     */
    UserEventRepository repository;             //An user event repository.
    
    /*
     *Create instance.
     *@param parent EventManager object. 
     *@param client_ client of this request.
     *@param repository_ an user event repository.
     */
    ExclusiveAccess(EventManager parent, ResourceClient client_, UserEventRepository repository_){
        //Get current context.
        context = MainXletContext.getCurrentContext();
        
        //Create user event repository.
        client = client_;
        // Cloned after the client is stored; a null repository_ throws here.
        repository = (UserEventRepository) repository_.clone();
    }
}
