/*
 * Control with a boolean getter and setter for metadata processing.
 */
package org.bluray.media;

import javax.media.Control;

public interface AudioMetadataControl extends Control {
    boolean isMetaDataProcessingOn();

    void setMetaDataProcessingOn(boolean enabled);
}
