/*
 * Lazily created singleton for BD+ status: get and set use PSR 104, send writes PSR 103 then
 * triggers its change handling, and listeners live in the current xlet context's list.
 */
package org.bluray.bdplus;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegisterAccessHelper;

public class Status
{
  private static Object lock;
  private static Status instance;
  
  static
  {
    lock = new Object();
    instance = null;
  }
  
  public static Status getInstance()
  {
    synchronized (lock)
    {
      if (instance == null) {
        instance = new Status();
      }
    }
    return instance;
  }
  
  protected Status() {}
  
  public void addListener(StatusListener paramStatusListener)
  {
    // Listeners belong to the current xlet context, not this singleton; locking the same list as
    // removeListener keeps add and remove from interleaving.
    synchronized (MainXletContext.getCurrentContext().m_BDPlusStatusListener) {
      MainXletContext.getCurrentContext().m_BDPlusStatusListener
        .add(paramStatusListener);
    }
  }
  
  public int get()
  {
    return RegisterAccessHelper.getPSR(104);
  }
  
  public void removeListener(StatusListener paramStatusListener)
  {
    synchronized (MainXletContext.getCurrentContext().m_BDPlusStatusListener) {
      MainXletContext.getCurrentContext().m_BDPlusStatusListener.remove(paramStatusListener);
    }
  }
  
  public void send(int paramInt)
  {
    RegisterAccessHelper.setPSR(103, paramInt);
    // A new thread per call lets send return without waiting for the trigger.
    Thread localThread = new Thread(new TriggerTask(this), "trigger BD+VM");
    localThread.start();
  }
  
  public void set(int paramInt)
  {
    RegisterAccessHelper.setPSR(104, paramInt);
  }
}
