/*
 * A Service that is also an SIElement and returns its PlayList objects as an array.
 */
package org.bluray.ti;

import javax.tv.service.SIElement;
import javax.tv.service.Service;

public interface Title extends Service, SIElement {
    PlayList[] getPlayLists();
}
