/*
 * Permission whose name is always the fixed string, whatever name is passed in; implies grants any
 * other instance of this class, ignoring names and actions.
 */
package org.dvb.media;

import java.security.BasicPermission;
import java.security.Permission;

public class DripFeedPermission extends BasicPermission
{
  public DripFeedPermission(String name) {
    super("DripFeedPermission");
  }
  
  public DripFeedPermission(String name, String action) {
    super("DripFeedPermission", action);
  }
  
  public boolean implies(Permission permission)
  {
    return (permission instanceof DripFeedPermission);
  }
}
