package org.dvb.event;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

/**  
 * RepositoryDescriptor describes a use of a set of UserEvents.
 *   
 */
public class RepositoryDescriptor implements ResourceProxy {
	/**
    * The ResourceClient associated with this descriptor.
    */
    private ResourceClient client;

    /**
     *Human-readable name of this user event repository.
     */
	private String name;
        
    //RepositoryDescriptor creation.
	public RepositoryDescriptor(String name,ResourceClient client) {
        //Initialize members.
		this.name = name;
		// client may be null; UserEventRepository always passes null.
		this.client = client;
    }
    
    /**
     * Returns the ResourceClient associated with this descriptor.
     */
	public ResourceClient getClient() {
        // Returns null for any repository created through the UserEventRepository constructor.
        return client;	
    }
    
    /**
     * Retrieves a human-readable name of this user event repository.
     */
	public String getName() {
        // May be null if null was given at construction.
        return name;
    }             
}
