/*
 * Control for switching playlists: report the current one as a BDLocator, or select a new one by
 * locator or by PlayList object, each able to reject an invalid playlist.
 */
package org.bluray.media;

import javax.media.Control;
import javax.tv.locator.InvalidLocatorException;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;

public abstract interface PlayListChangeControl extends Control
{
  public abstract BDLocator getCurrentPlayList();

  public abstract void selectPlayList(BDLocator paramBDLocator)
    throws InvalidLocatorException, InvalidPlayListException;

  public abstract void selectPlayList(PlayList paramPlayList)
    throws InvalidPlayListException;
}
