/*
 * Data source that passes bytes handed to feed on to an attached drip player. Creating one first
 * checks a drip feed permission with the security manager, so construction fails with
 * SecurityException when that check refuses it. Connect, start, stop and disconnect do nothing,
 * and no controls are offered.
 */
package org.dvb.media;

import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.media.BDJVideoDripPlayer;

import javax.media.Time;
import javax.media.protocol.DataSource;

public class DripFeedDataSource extends DataSource
{
  private BDJVideoDripPlayer dripPlayer = null;
  
  public DripFeedDataSource() {
	  DripFeedPermission perm = new DripFeedPermission("");
	  try {
		  BDJSecurityManager.getInstance().checkPermission(perm);
	  } catch (SecurityException se) {
		  throw se;
	  }
  }
  
  public void attachDripPlayer(BDJVideoDripPlayer player)
  {
    this.dripPlayer = player;
  }
  
  public void connect() {}
  
  public void disconnect() {}
  
  public void feed(byte[] bytes)
  {
    // Bytes fed before attachDripPlayer has been called are dropped without error.
    if (this.dripPlayer == null) {
      return;
    }
    this.dripPlayer.dripFeedData(bytes);
  }
  
  public String getContentType()
  {
    return "video/dvb.mpeg.drip";
  }
  
  public Object getControl(String str)
  {
    return null;
  }
  
  public Object[] getControls()
  {
    return new Object[0];
  }
  
  public Time getDuration()
  {
    return DataSource.DURATION_UNKNOWN;
  }
  
  public void start() {}
  
  public void stop() {}
}
