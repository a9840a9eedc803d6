package org.dvb.dsmcc;

/**
 * Pairs an event index with the listener expected for it; both fields are public and can be
 * changed after construction.
 */
final class ListenerSlot {
    //Public member variables. 
    /**
    * Index to event with
    * an expected listener. 
    */
    public int index;
    
    /**
    * Listener
    */
    public StreamEventListener listener;
    
    //Constructor.
    public ListenerSlot(int nIndex,StreamEventListener listener_) {
        //Initialize member.
        index = nIndex;
        listener = listener_;
    }
}
