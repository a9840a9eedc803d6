package org.dvb.dsmcc;

import java.util.Vector;

/**
 * Copies the caller's vector at construction, so later changes to that vector are not seen here.
 */
final class VectorStreamEvent extends StreamEvent {
    // Defined internal member variable. 
    private Vector items = new Vector();
        
    /**
    * Constructor.
    */
    VectorStreamEvent(DSMCCStreamEvent event, String eventName, int eventID, Vector vector) {
        // Explicit invocation of super class constructor.
        super(event, 100L, eventName, eventID, null);
        
        // Copy all elements to the vector object.
        items.addAll(vector);
    }
    
    /**
    * Returns the collected items.
    * @return The items copied at construction.
    */
    public final Vector getItems() {
        // Returns the internal vector, not a copy, so changes made through it stay in this event.
        return items;
    }
}
