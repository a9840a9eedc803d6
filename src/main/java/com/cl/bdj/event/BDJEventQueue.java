/*
 * Per-context event queue with its own thread. enqueue wraps each event in a numbered
 * BDJEventTicket, appends it under lock and releases the semaphore. run acquires the semaphore,
 * takes the head ticket and calls the event. Mergeable events may be folded into the tail event
 * instead of being queued. The thread records lastStartedID, lastFinishedID and handlingEvent so
 * BDJEventQueueWatch can spot a stalled event, and callers can block on the returned ticket.
 */
package com.cl.bdj.event;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.main.SystemContext;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.Semaphore;

import java.util.LinkedList;

public class BDJEventQueue
  implements Runnable
{
  private String debugName = null;
  private int postedCount = 0;
  private int dequeuedCount = 0;
  private int ticketSequence = 0;
  private int lastFinishedID = -1;
  private BDJEventObject handlingEvent;
  private LinkedList queue = new LinkedList();
  private Object lock = new Object();
  private Semaphore available = new Semaphore();
  private int lastStartedID = -1;
  private Thread thread;
  
  /**
   * Returns null if there is no current MainXletContext and the assert returns.
   */
  public static BDJEventTicket postEventToCurrentContext(BDJUserEventObject object)
  {
    MainXletContext context = null;
    context = MainXletContext.getCurrentContext();
    if (context != null) {
      return context.getEventQueue().enqueue(object);
    }
    BDJAssert.doAssert(false, "can not get the context");
    
    return null;
  }
  
  public static BDJEventTicket postSystemEvent(BDJSystemEventObject object)
  {
    return SystemContext.getSystemEventQueue().enqueue(object);
  }
  
  public BDJEventQueue(MainXletContext xletContext, ThreadGroup threadGroup, String threadName)
  {
    if (RegistryHelper.isDebugLogEnabled()) {
      debugName = null != xletContext ? xletContext.toString() : "null";
    }
    // The thread starts inside the constructor. One specific thread name runs at priority 4, just
    // below the normal priority of 5.
    thread = new Thread(threadGroup, this, threadName);
    if (threadName.equals("BDJEventQueueThread-title.SleepingBeautyXletUSAEnglish")) {
      thread.setPriority(4);
    }
    thread.start();
  }
  
  public BDJEventObject getHandlingEvent()
  {
    return handlingEvent;
  }
  
  public int getLastFinishedID()
  {
    return lastFinishedID;
  }
  
  public int getLastStartedID()
  {
    return lastStartedID;
  }
  
  /**
   * Copied under lock, so the watcher can list pending tickets while run keeps removing them.
   */
  public BDJEventTicket[] getQueueTickets()
  {
    BDJEventTicket[] tickets;
    synchronized (this.lock)
    {
      tickets = (BDJEventTicket[])this.queue.toArray(new BDJEventTicket[this.queue.size()]);
    }
    return tickets;
  }
  
  public BDJEventTicket postEvent(BDJUserEventObject object)
  {
    return enqueue(object);
  }
  
  public void run()
  {
    for (;;)
    {
      try
      {
        // enqueue releases one permit per added ticket and none for merged events, keeping permits
        // in step with queued tickets.
        this.available.acquire();
      }
      catch (InterruptedException e)
      {
        BDJAssert.doAssert(false);
        return;
      }
      Object obj = null;
      synchronized (this.lock)
      {
        obj = this.queue.removeFirst();
        this.dequeuedCount += 1;
      }
      if (!(obj instanceof BDJEventTicket)) {
        BDJAssert.doAssert(false, "obj is not a BDJEventObject");
        continue;
      }
      BDJEventTicket ticket = (BDJEventTicket)obj;
      BDJEventObject event = ticket.getEventObject();
      // the stop marker ends the queue thread
      if ((event instanceof EmptyEventObject)) {
        return;
      }
      // Recorded before the call, so lastStartedID differs from lastFinishedID while an event
      // runs; e.g. ticket 5 running after ticket 4 finished gives 5 and 4.
      this.lastStartedID = ticket.getEventID();
      this.handlingEvent = event;
      ticket.setEventStart();
      try
      {
        event.callEvent();
      }
      catch (ThreadDeath e)
      {
        // Ends the thread without setting lastFinishedID or marking the ticket finished.
        BDJTrace.trace(new StringBuffer().append("caught ThreadDeath on event queue: ").append(this).toString());
        return;
      }
      catch (Throwable t)
      {
        // Any other failure is printed, and the ticket is still marked finished and released.
        t.printStackTrace();
      }
      this.lastFinishedID = ticket.getEventID();
      ticket.setEventFinished();
      this.handlingEvent = null;
      event.release();
      ticket.release();
    }
  }
  
  /**
   * Events queued before the marker still run; the thread then returns, and anything queued later
   * is never dispatched.
   */
  public void stop()
  {
    enqueue(new EmptyEventObject());
  }
  
  public String toString()
  {
    if (RegistryHelper.isDebugLogEnabled()) {
      return new StringBuffer().append("com.cl.bdj.main.BDJEventQueue( ").append(thread.getName()).append(", ").append(debugName).append(" )").toString();
    }
    return "";
  }
  
  private BDJEventTicket enqueue(BDJEventObject object)
  {
    BDJEventTicket ticket;
    synchronized (this.lock)
    {
      // A mergeable event is offered only to the tail. If the tail's merge accepts it, the caller
      // gets the tail's ticket and no permit is released.
      if ((object instanceof BDJEventMergeable)) {
        if (this.queue.size() > 0)
        {
          BDJEventTicket tail = (BDJEventTicket)this.queue.getLast();
          BDJEventObject tailObj = tail.getEventObject();
          if ((tailObj instanceof BDJEventMergeable))
          {
            boolean result = ((BDJEventMergeable)tailObj).merge((BDJEventMergeable)object);
            if (result) {
              return tail;
            }
          }
        }
      }
      // IDs count up from 0 per queue; merged events take none.
      int id = this.ticketSequence;
      this.ticketSequence += 1;
      ticket = new BDJEventTicket(object, id);
      this.queue.addLast(ticket);
      this.postedCount += 1;
    }
    this.available.release();
    return ticket;
  }
}
