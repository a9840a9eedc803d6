/*
 * Event from a PlaybackControl carrying the number of a play item, stored unchanged and returned
 * by getPlayItem.
 */
package org.bluray.media;

import java.util.EventObject;

public class PlaybackPlayItemEvent
  extends EventObject
{
  private int playItem;
  
  public PlaybackPlayItemEvent(PlaybackControl paramPlaybackControl, int paramInt)
  {
    super(paramPlaybackControl);
    this.playItem = paramInt;
  }
  
  public int getPlayItem()
  {
    return this.playItem;
  }
}
