/*
 * Event from a UOMaskTableControl carrying a mask position as an int, stored unchanged and
 * returned by getUOMaskPosition.
 */
package org.bluray.media;

import java.util.EventObject;

public class UOMaskedEvent
  extends EventObject
{
  private int uoMaskPosition;
  
  public UOMaskedEvent(UOMaskTableControl paramUOMaskTableControl, int paramInt)
  {
    super(paramUOMaskTableControl);
    this.uoMaskPosition = paramInt;
  }
  
  public int getUOMaskPosition()
  {
    return this.uoMaskPosition;
  }
}
