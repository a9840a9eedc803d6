package org.dvb.media;

import java.util.EventObject;

/**
 * Event object signalling that subtitles became available; it holds only its source.
 */
public class SubtitleAvailableEvent extends EventObject
{
  public SubtitleAvailableEvent(Object source)
  {
    super(source);
  }
}
