package com.cl.bdj.event;

/**
 * A watched queue's last started event ID, its count of consecutive stuck ticks and the last
 * reported event ID; reportedId starts at -1 to mean nothing reported.
 */
final class WatchData { 

    public int stuckTicks;
    public int lastStartedId;
    public int reportedId;
    
    WatchData(){
    	// stuckTicks and lastStartedId start at zero, the default for ints.
    	reportedId = -1;
    }
}
