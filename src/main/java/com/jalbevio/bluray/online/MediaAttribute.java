/*
 * Returns getPMSN and getVolumeID from BDJMessageHelper. The constructor runs the helper's
 * permission check before fetching the helper, so if that check throws, no object is created.
 */
package com.jalbevio.bluray.online;

import com.cl.bdj.helper.BDJMessageHelper;

public class MediaAttribute
{
  private final BDJMessageHelper messageHelper;

  public MediaAttribute()
  {
    BDJMessageHelper.checkPermission();

    this.messageHelper = BDJMessageHelper.getInstance();
  }

  public byte[] getPMSN()
  {
    return this.messageHelper.getPMSN();
  }

  public byte[] getVolumeID()
  {
    return this.messageHelper.getVolumeID();
  }
}
