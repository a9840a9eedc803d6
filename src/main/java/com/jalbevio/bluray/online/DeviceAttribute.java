/*
 * Returns getDeviceBindingID from BDJMessageHelper. The constructor runs the helper's permission
 * check before fetching the helper, so if that check throws, no object is created.
 */
package com.jalbevio.bluray.online;

import com.cl.bdj.helper.BDJMessageHelper;

public class DeviceAttribute
{
  private final BDJMessageHelper messageHelper;

  public DeviceAttribute()
  {
    BDJMessageHelper.checkPermission();

    this.messageHelper = BDJMessageHelper.getInstance();
  }

  public byte[] getDeviceBindingID()
  {
    return this.messageHelper.getDeviceBindingID();
  }
}
