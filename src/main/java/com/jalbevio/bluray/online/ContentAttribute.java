/*
 * Returns getContentCertID from BDJMessageHelper. The constructor runs the helper's permission
 * check before fetching the helper, so if that check throws, no object is created.
 */
package com.jalbevio.bluray.online;

import com.cl.bdj.helper.BDJMessageHelper;

public class ContentAttribute
{
  private final BDJMessageHelper messageHelper;

  public ContentAttribute()
  {
    BDJMessageHelper.checkPermission();

    this.messageHelper = BDJMessageHelper.getInstance();
  }

  public byte[] getContentCertID()
  {
    return this.messageHelper.getContentCertID();
  }
}
