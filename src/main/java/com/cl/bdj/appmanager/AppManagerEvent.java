/*
 * System event whose callEvent hands the stored BDJAppManager to BDJAppManager.processSystemEvent
 * when a queue thread runs it; release has nothing to free.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJSystemEventObject;

final class AppManagerEvent
  implements BDJSystemEventObject
{
  private final BDJAppManager manager;
  
  AppManagerEvent(BDJAppManager manager)
  {
    this.manager = manager;
  }
  
  public final void callEvent()
  {
    BDJAppManager.processSystemEvent(this.manager);
  }
  
  public final void release() {}
}
