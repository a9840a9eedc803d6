/*
 * Interface that exposes a disc identifier as a String.
 */
package org.bluray.ti;

public interface Disc {
    String getId();
}
