/*
 * ImageConsumer whose every callback is empty, so attaching it to an image producer accepts and
 * discards all image data. The scene passed to the constructor is not kept.
 */
package org.havi.ui;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

final class NullImageConsumer implements ImageConsumer {
    NullImageConsumer(final HScene hScene) {
    }

    /**
     * Completion status, including error status, is ignored too.
     */
    public final void imageComplete(final int status) {
    }

    public final void setColorModel(final ColorModel colorModel) {
    }

    public final void setDimensions(final int width, final int height) {
    }

    public final void setHints(final int hintflags) {
    }

    public final void setPixels(final int x, final int y, final int width, final int height,
            final ColorModel colorModel, final byte[] pixels, final int offset, final int scansize) {
    }

    public final void setPixels(final int x, final int y, final int width, final int height,
            final ColorModel colorModel, final int[] pixels, final int offset, final int scansize) {
    }

    public final void setProperties(final Hashtable properties) {
    }
}
