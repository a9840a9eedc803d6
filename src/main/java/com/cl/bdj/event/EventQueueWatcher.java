/*
 * Logs commands that stay pending too long. Callers track a command and untrack it when done. A
 * thread, started only when the registry enables watching, raises each pending command's count
 * every three seconds until stop clears the flag and wakes it.
 */
package com.cl.bdj.event;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class EventQueueWatcher implements Runnable {
	
	private boolean enabled = false;
    private ArrayList pending = new ArrayList();
    private Map blockCounts = new HashMap();
    
    
    
    public EventQueueWatcher(BDJCommandRunner c, String name) {
    	enabled = RegistryHelper.isEnableEventQueueWatch();
    	if(true==enabled) {
    		Thread t = new Thread(this, name);
    		t.start();
    	}
    }
    
    /**
     * A command already tracked keeps its count, and nothing is tracked while watching is
     * disabled.
     */
    public void track(BDJCommand command) {
    	if(!enabled)
    		return;
        synchronized (pending) {
	        if ((pending.indexOf(command)) == (-1)) {
	            pending.add(command);
	            blockCounts.put(command, new Integer(0));
	        }
        }
    }
    
    public void stop() {
    	enabled = false;
        synchronized (this) {
            notifyAll();
        }
        pending.clear();
    }


	public void untrack(BDJCommand command) {
    	synchronized (pending) {
            if (pending.indexOf(command) != (-1)) {
                pending.remove(command);
                blockCounts.remove(command);
            }
		}
		
    }
    
    /**
     * A new command is seen as 0, 1, 2 and 3 on the first four scans and is first logged on the
     * fifth, when its count is 4. That is about 12 to 15 seconds after tracking, and it is then
     * logged on every scan until untracked.
     */
    public void run() {
        while (enabled) {
            synchronized (this) {
            	synchronized(pending) {
	                for (int varCount=0; varCount<pending.size(); varCount++) {
	                    Integer blockCount = (Integer) blockCounts.get(pending.get(varCount));
	                    if (blockCount.intValue() > 3) {
	                    	BDJTrace.info(pending.get(varCount) + " has been blocked, block count=" + blockCount.intValue());
	                        
	                    }
	                    blockCounts.put(pending.get(varCount), new Integer(blockCount.intValue()+1));
	                }
            	}
                try {
                    // Waiting on this object lets stop's notifyAll cut the pause short.
                    wait(3000);
                } catch (InterruptedException exc) {
                	exc.printStackTrace();
                }
                
            }
        }
    }
    
    
    
}
