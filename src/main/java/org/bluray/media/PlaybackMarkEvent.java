/*
 * Event from a PlaybackControl carrying a mark number, stored as given and returned by getMark.
 */
package org.bluray.media;

import java.util.EventObject;

public class PlaybackMarkEvent extends EventObject
{
  private int mark;
  
  public PlaybackMarkEvent(PlaybackControl paramPlaybackControl, int paramInt)
  {
    super(paramPlaybackControl);
    this.mark = paramInt;
  }
  
  public int getMark()
  {
    return this.mark;
  }
}
