/*
 * Marker subtype of AudioControl that declares no methods of its own.
 */
package org.bluray.media;

public interface SecondaryAudioControl extends AudioControl {
}
