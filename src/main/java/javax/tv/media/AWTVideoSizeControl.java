/*
 * A Control exposing the current, default and source video sizes, plus setSize and checkSize for a
 * requested AWTVideoSize.
 */
package javax.tv.media;

import java.awt.Dimension;

import javax.media.Control;

public interface AWTVideoSizeControl extends Control {
    AWTVideoSize getSize();

    AWTVideoSize getDefaultSize();

    Dimension getSourceVideoSize();

    boolean setSize(AWTVideoSize size);

    AWTVideoSize checkSize(AWTVideoSize size);
}
