/*
 * Wraps one permission id for BDJMessageHelper. Checking, cacheability and setting all pass that
 * id, while getNonce does not use it. The constructor runs the helper's permission check before
 * any field is set.
 */
package com.jalbevio.bluray.online;

import com.cl.bdj.helper.BDJMessageHelper;

public class EnablePermission
{
  private final BDJMessageHelper messageHelper;
  private int permissionId = -1;

  public EnablePermission(int permissionId)
  {
    BDJMessageHelper.checkPermission();
    this.messageHelper = BDJMessageHelper.getInstance();
    this.permissionId = permissionId;
  }

  public boolean checkPermission()
  {
    return this.messageHelper.checkPermission(this.permissionId);
  }

  public byte[] getNonce()
  {
    return this.messageHelper.getNonce();
  }

  public boolean isCacheable()
  {
    return this.messageHelper.isCacheable(this.permissionId);
  }

  public boolean setPermission(byte[] permissionData)
  {
    // When the input is null, a new 16-byte array is still sent for this permission id before the
    // NullPointerException is thrown. The helper is therefore called even though the caller only
    // sees the exception.
    if (null == permissionData)
    {
      this.messageHelper.setPermission(this.permissionId, new byte[16]);
      throw new NullPointerException("[EnablePermission.setPermission()] arguments are null");
    }
    return this.messageHelper.setPermission(this.permissionId, permissionData);
  }
}
