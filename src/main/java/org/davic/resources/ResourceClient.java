package org.davic.resources;

/**
 * Holder of a scarce resource; asked to give it up, or told it has lost it.
 */
public interface ResourceClient {

    /**
     * Returns true to give up the resource when asked; false keeps it.
     */
    boolean requestRelease(ResourceProxy proxy, Object requestData);

    void release(ResourceProxy proxy);

    void notifyRelease(ResourceProxy proxy);
}
