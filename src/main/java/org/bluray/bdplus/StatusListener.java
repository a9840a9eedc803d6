package org.bluray.bdplus;

import java.util.EventListener;

/**
 * Receives the BD+ status values the player reports.
 */
public interface StatusListener extends EventListener
{
  /**
   * Each reported status arrives as a single int.
   */
  public void receive(int status);
}
