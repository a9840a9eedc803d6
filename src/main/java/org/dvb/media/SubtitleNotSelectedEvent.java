package org.dvb.media;

import java.util.EventObject;

/**
 * Event object signalling that subtitles were deselected; it holds only its source.
 */
public class SubtitleNotSelectedEvent extends EventObject
{
  public SubtitleNotSelectedEvent(Object source) {
    super(source);
  }
}
