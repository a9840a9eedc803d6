/*
 * Runs commands one at a time on the thread that executes run, handing each over through a single
 * currentCommand slot. sendCommand stores a command and signals commandSignal. run waits for that
 * signal, executes and releases the command, then clears currentCommand and completionSignal
 * before waiting again. forceExit ends the loop by sending an EmptyCommand, and an optional
 * EventQueueWatcher tracks each command while it is outstanding.
 */
package com.cl.bdj.event;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

public class BDJCommandRunner
  implements Runnable
{
  private BDJCommand currentCommand = null;
  private boolean stopped = false;
  private boolean running = true;
  private final String name;
  private final String owner;
  private final SignalLock commandSignal = new SignalLock();
  private final SignalLock completionSignal = new SignalLock();
  private boolean terminating = false;
  private final EventQueueWatcher watch;
  
  public BDJCommandRunner(String owner, String name)
  {
    this.owner = owner;
    this.name = name;
    if (RegistryHelper.isEnableEventQueueWatch()) {
      watch = new EventQueueWatcher(this, new StringBuffer().append("ToWatch:").append(this).toString());
    } else {
      watch = null;
    }
  }
  
  public void forceExit(int millisec)
  {
    if (!running)
    {
      BDJTrace.trace("the command runner has already stopped");
      return;
    }
    // Half the timeout goes to each wait; e.g. 3000 ms gives two 1500 ms waits, while 0 or 1 ms
    // falls back to 10000 ms for each.
    int halfmillisec = millisec / 2;
    if (halfmillisec == 0) {
      halfmillisec = 10000;
    }
    // From here on, sendCommand rejects every command except the EmptyCommand.
    terminating = true;
    EmptyCommand command = new EmptyCommand();
    if (null != currentCommand)
    {
      waitForCompletion(halfmillisec);
      completionSignal.clearSignal();
    }
    if (!sendCommand(command, millisec))
    {
      BDJTrace.error("sendCommand failed");
    }
    else
    {
      waitForCompletion(halfmillisec);
    }
    // Set whether or not run has reached its exit; stopped records whether it did.
    running = false;
    if (!stopped) {
      BDJTrace.trace(new StringBuffer().append("the runner: ").append(this).append(" was not stopped").toString());
    }
  }
  
  public void run()
  {
    for (;;)
    {
      if (!running) {
        break;
      }
      try
      {
        commandSignal.awaitSignalAndReset(0);
        // The stop marker ends the loop, and the finally block still runs on the way out.
        if ((currentCommand instanceof EmptyCommand))
        {
          currentCommand = null;
          completionSignal.clearSignal();
          break;
        }
        currentCommand.execute();
        currentCommand.release();
        if (null != watch) {
          watch.untrack(currentCommand);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        currentCommand = null;
        completionSignal.clearSignal();
      }
    }
    stopped = true;
    if (null != watch) {
      watch.stop();
    }
  }
  
  public synchronized boolean sendCommand(BDJCommand command, int millisec)
  {
    BDJAssert.doAssert(running, "the command runner has been destroyed.");
    if ((terminating) && (!(command instanceof EmptyCommand)))
    {
      BDJTrace.info("Currently termination is processing, so reject this command");
      return false;
    }
    // Waits up to millisec on completionSignal before taking the slot; if a command still occupies
    // the slot afterwards, the new one is refused.
    completionSignal.awaitClearAndSet(millisec);
    if (currentCommand != null)
    {
      BDJTrace.error(new StringBuffer().append("current command is not null: ").append(currentCommand).toString());
      return false;
    }
    
    if (null != watch) {
      watch.track(command);
    }
    
    currentCommand = command;
    commandSignal.setSignal();
    return true;
  }
  
  public String toString()
  {
    return new StringBuffer().append("BDJCommandRunner:Name<").append(this.name).append(">,Owner<").append(this.owner).append(">").toString();
  }
  
  /**
   * Returns true only if completionSignal is clear once the wait ends, meaning the last command
   * finished within millisec.
   */
  public synchronized boolean waitForCompletion(int millisec)
  {
    completionSignal.awaitClear(false, millisec);
    boolean completed = false;
    completed = !completionSignal.isSignaled();
    if (!completed) {
      BDJTrace.trace(new StringBuffer().append("wait the command: ").append(currentCommand).append(" timed out").toString());
    }
    return completed;
  }
}
