/*
 * Video format event carrying a new active format description value, fixed at construction and
 * read through getNewFormat.
 */
package org.dvb.media;

public class ActiveFormatDescriptionChangedEvent extends VideoFormatEvent
{
  private int newFormat = 0;
  
  public ActiveFormatDescriptionChangedEvent(Object object, int value)
  {
    super(object);
    this.newFormat = value;
  }
  
  public int getNewFormat()
  {
    return this.newFormat;
  }
}
