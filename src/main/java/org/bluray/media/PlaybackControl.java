/*
 * Playback navigation control: listeners register for playback events, and callers skip to a given
 * mark, a play item, or the next or previous mark, the latter two returning a boolean.
 */
package org.bluray.media;

import javax.media.Control;

public abstract interface PlaybackControl extends Control
{
  public static final int ENTRYMARK = 1;
  public static final int LINKPOINT = 2;
  
  public abstract void addPlaybackControlListener(PlaybackListener paramPlaybackListener);
  
  public abstract void removePlaybackControlListener(PlaybackListener paramPlaybackListener);
  
  public abstract void skipToMark(int paramInt);
  
  public abstract boolean skipToNextMark(int paramInt);
  
  public abstract void skipToPlayItem(int paramInt);
  
  public abstract boolean skipToPreviousMark(int paramInt);
}
