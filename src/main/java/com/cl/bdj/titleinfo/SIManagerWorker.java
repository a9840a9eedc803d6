/*
 * Drains the manager's shared request queue on its own thread. While monitoring stays on, it waits
 * on the queue whenever the queue is empty, then hands the next request to the manager.
 */
package com.cl.bdj.titleinfo;

final class SIManagerWorker
  implements Runnable
{
  private final SIManagerImp manager;

  SIManagerWorker(SIManagerImp manager)
  {
    this.manager = manager;
  }

  public final void run()
  {
    while (SIManagerImp.isMonitoring(this.manager)) {
      synchronized (SIManagerImp.getRequests(this.manager)) {
        if (0 == SIManagerImp.getRequests(this.manager).size()) {
          try {
            SIManagerImp.getRequests(this.manager).wait();
          } catch (InterruptedException ex) {
            ex.printStackTrace();
          }
        }
        try {
          // Any throwable is printed so that the loop keeps running.
          SIManagerImp.processNextRequest(this.manager);
        } catch (Throwable ex) {
          ex.printStackTrace();
        }
      }
    }
  }
}
