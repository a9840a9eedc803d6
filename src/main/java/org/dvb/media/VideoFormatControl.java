/*
 * Control that reports the aspect ratio, active format definition, decoder format conversion and
 * display aspect ratio, maps a conversion code to a VideoTransformation, and registers
 * VideoFormatListener instances.
 */
package org.dvb.media;

import javax.media.Control;

public interface VideoFormatControl extends Control {
    int ASPECT_RATIO_4_3 = 2;
    int ASPECT_RATIO_16_9 = 3;

    int getAspectRatio();

    int getActiveFormatDefinition();

    int getDecoderFormatConversion();

    VideoTransformation getVideoTransformation(int dfc);

    int getDisplayAspectRatio();

    boolean isPlatform();

    void addVideoFormatListener(VideoFormatListener listener);

    void removeVideoFormatListener(VideoFormatListener listener);
}
