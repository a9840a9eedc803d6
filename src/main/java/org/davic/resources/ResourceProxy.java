/*
 * Interface that returns the ResourceClient associated with this proxy.
 */
package org.davic.resources;

public interface ResourceProxy {

    ResourceClient getClient();
}
