/*
 * Video format event holding a new DFC value, set once and read through getNewDFC.
 */
package org.dvb.media;

public class DFCChangedEvent extends VideoFormatEvent
{
  private int newDFC = 0;
  
  public DFCChangedEvent(Object object, int value)
  {
    super(object);
    this.newDFC = value;
  }
  
  public int getNewDFC()
  {
    return this.newDFC;
  }
}
