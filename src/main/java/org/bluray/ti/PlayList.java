/*
 * SIElement subtype that exposes a file name string and an integer identifier.
 */
package org.bluray.ti;

import javax.tv.service.SIElement;

public interface PlayList extends SIElement {
    String getFileName();

    int getId();
}
