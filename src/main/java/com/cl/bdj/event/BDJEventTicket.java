/*
 * Handle returned for a posted event. The queue thread marks it started and then finished, each
 * under its own lock with notifyAll, so other threads can block until the event begins or ends.
 * release drops the event object once the queue is done with it, after which getEventObject
 * returns null.
 */
package com.cl.bdj.event;

import com.cl.bdj.util.BDJTrace;

public class BDJEventTicket
{
  private final int eventID;
  private BDJEventObject eventObject = null;
  private boolean finished = false;
  private boolean started = false;
  private final Object finishLock = new Object();
  private final Object startLock = new Object();
  
  BDJEventTicket(BDJEventObject eventObject, int eventID)
  {
    this.eventObject = eventObject;
    this.eventID = eventID;
  }
  
  public int getEventID()
  {
    return eventID;
  }
  
  public BDJEventObject getEventObject()
  {
    return eventObject;
  }
  
  public boolean isEventFinished()
  {
    return finished;
  }
  
  public void release()
  {
    eventObject = null;
  }
  
  public void setEventFinished()
  {
    synchronized (finishLock)
    {
      finished = true;
      finishLock.notifyAll();
    }
  }
  
  public void setEventStart()
  {
    synchronized (startLock)
    {
      started = true;
      startLock.notifyAll();
    }
  }
  
  public void waitForEventFinish()
  {
    waitForEventFinish(0L);
  }
  
  /**
   * A timeout of 0 waits with no limit, as Object.wait(0) does. An interrupt is logged and the
   * wait restarts with the full timeout, so returning does not by itself mean the event finished.
   */
  public void waitForEventFinish(long millisec)
  {
    synchronized (finishLock)
    {
      for (;;)
      {
      	if (this.finished == true) break;
        try
        {
          finishLock.wait(millisec);
        }
        catch (InterruptedException e)
        {
          BDJTrace.error(e.getMessage());
          continue;
        }
        // a single wait only, so the timeout is honoured
        break;
      }
    }
    BDJTrace.info(new StringBuffer().append(toString()).append(" finished").toString());
  }
  
  public void waitForEventStart()
  {
    // Has no timeout and ignores interrupts, looping until setEventStart has run.
    synchronized (startLock)
    {
      for (;;)
      {
      	if (this.started == true) break;
        try
        {
          startLock.wait();
        }
        catch (InterruptedException e)
        {
          BDJTrace.error(e.getMessage());
        }
        
      }
    }
    BDJTrace.info(new StringBuffer().append("[Start] process event ").append(toString()).toString());
  }
}
