package org.dvb.media;

import java.util.EventObject;

/**
 * Event object signalling that subtitles were selected; it holds only its source.
 */
public class SubtitleSelectedEvent extends EventObject
{
  public SubtitleSelectedEvent(Object source)
  {
    super(source);
  }
}
