/*
 * SIElement subtype that declares no methods of its own.
 */
package org.bluray.ti;

import javax.tv.service.SIElement;

public interface PlayItem extends SIElement {
}
