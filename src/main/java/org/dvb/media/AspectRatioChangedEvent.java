/*
 * Video format event holding a new aspect ratio value, set once and returned by getNewRatio.
 */
package org.dvb.media;

public class AspectRatioChangedEvent extends VideoFormatEvent
{
  private int newRatio = 0;
  
  public AspectRatioChangedEvent(Object source, int ratio)
  {
    super(source);
    this.newRatio = ratio;
  }
  
  public int getNewRatio()
  {
    return this.newRatio;
  }
}
