/*
 * Controller event reporting a change in presentation, carrying the affected stream's locator and
 * a reason code.
 */
package org.dvb.media;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.MediaLocator;

public class PresentationChangedEvent extends ControllerEvent
{
  private MediaLocator stream = null;
  private int reason = 0;
  /**
   * Reason codes for the constructor and getReason. The constructor stores any int without
   * checking that it is one of these.
   */
  public static final int STREAM_UNAVAILABLE = 0;
  public static final int CA_FAILURE = 1;
  public static final int CA_RETURNED = 2;
  
  public PresentationChangedEvent(Controller controller, MediaLocator mediaLocator, int reason)
  {
    super(controller);
    this.stream = mediaLocator;
    this.reason = reason;
  }
  
  public int getReason()
  {
    return this.reason;
  }
  
  public MediaLocator getStream()
  {
    return this.stream;
  }
}
