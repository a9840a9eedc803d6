package org.dvb.media;

import java.util.EventObject;

/**
 * Event object signalling that subtitles are not available; it holds only its source.
 */
public class SubtitleNotAvailableEvent extends EventObject
{
  public SubtitleNotAvailableEvent(Object source)
  {
    super(source);
  }
}
