/*
 * Optional watchdog that, when the registry enables it, polls every watched BDJEventQueue from its
 * own thread every 3 seconds and logs when one event has run too long. For each queue it keeps a
 * WatchData record of the last started ID seen, how many checks in a row it stayed the same, and
 * which ID was last reported. removeWatch only unlists a queue; its record stays in the map until
 * pruneWatchData rebuilds the map.
 */
package com.cl.bdj.event;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BDJEventQueueWatch
  implements Runnable
{
  private final boolean enabled;
  private List queues = new LinkedList();
  private Map watchData = new HashMap();
  
  public BDJEventQueueWatch(String name)
  {
    enabled = RegistryHelper.isEnableEventQueueWatch();
    if (enabled)
    {
      Thread thread = new Thread(this, name);
      thread.start();
    }
  }
  
  public synchronized void addWatch(BDJEventQueue queue)
  {
    // When disabled, no thread runs and no queue is ever listed.
    if (!enabled) {
      return;
    }
    if (queues.indexOf(queue) != -1)
    {
      BDJTrace.trace(new StringBuffer().append("this queue is already watched: ").append(queue).toString());
      return;
    }
    queues.add(queue);
    watchData.put(queue, new WatchData());
  }
  
  public synchronized void removeWatch(BDJEventQueue queue)
  {
    if (queues.indexOf(queue) == -1) {
      BDJTrace.trace(new StringBuffer().append("this queue is not watched: ").append(queue).toString());
    }
    queues.remove(queue);
    // Prunes once more than 20 records belong to unwatched queues; e.g. 25 records for 4 watched
    // queues.
    if (watchData.size() - queues.size() > 20) {
      pruneWatchData();
    }
  }
  
  public void run()
  {
    for (;;)
    {
      if (!enabled) {
        return;
      }
      checkQueues();
      synchronized (this)
      {
        try
        {
          wait(3000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  private synchronized void checkQueues()
  {
    Iterator iter = queues.iterator();
    while (iter.hasNext())
    {
      BDJEventQueue queue = (BDJEventQueue)iter.next();
      WatchData d = (WatchData)watchData.get(queue);
      
      int start = queue.getLastStartedID();
      int finish = queue.getLastFinishedID();
      
      boolean result = false;
      // Differing IDs mean an event is in progress. Each further check that shows the same started
      // ID adds one tick, and a new ID or an idle queue resets the count to 0.
      if (start != finish)
      {
        int old = d.lastStartedId;
        d.lastStartedId = start;
        result = start == old;
      }
      if (result)
      {
        d.stuckTicks += 1;
      }
      else
      {
        // Logged only when a queue that had passed the report threshold moves on.
        if ((enabled) && (d.stuckTicks > 3)) {
          BDJTrace.trace(1000, new StringBuffer().append("the blocked BDJEventQueue has resumed").append(queue).append(", blocked: ").append(d.stuckTicks).append(" times").toString());
        }
        d.stuckTicks = 0;
      }
      // Reports after more than three consecutive stuck ticks. Recording the reported ID in
      // reportedId stops the same event from being dumped twice.
      if ((enabled) && (d.stuckTicks > 3) && (d.reportedId != d.lastStartedId))
      {
        BDJTrace.error(new StringBuffer().append("the BDJEventQueue was blocked for more than 9 secs: ").append(queue).toString());
        BDJTrace.error(new StringBuffer().append("the blocked event is: ").append(queue.getHandlingEvent()).toString());
        BDJTrace.error("events in the queue:");
        BDJEventTicket[] tickets = queue.getQueueTickets();
        for (int j = 0; j < tickets.length; j++) {
          BDJTrace.error(new StringBuffer().append("\t").append(tickets[j].getEventObject()).toString());
        }
        d.reportedId = d.lastStartedId;
      }
    }
  }
  
  private synchronized void pruneWatchData()
  {
    // Keeps only the records of listed queues, creating a fresh record if a listed queue has none.
    Map newMap = new HashMap();
    Iterator iter = queues.iterator();
    while (iter.hasNext())
    {
      Object queue = iter.next();
      Object data = watchData.get(queue);
      if (data == null)
      {
        BDJTrace.error("item not found in the WatchData map");
        data = new WatchData();
      }
      newMap.put(queue, data);
    }
    watchData = newMap;
  }
}
