package org.havi.ui;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

/**
 * Consumer that discards every image callback.
 */
final class NullImageConsumer implements ImageConsumer {
    NullImageConsumer(final HScene hScene) {
    }

    public final void imageComplete(final int n) {
    }

    public final void setColorModel(final ColorModel colorModel) {
    }

    public final void setDimensions(final int n, final int n2) {
    }

    public final void setHints(final int n) {
    }

    public final void setPixels(final int n, final int n2, final int n3, final int n4, final ColorModel colorModel, final byte[] array, final int n5, final int n6) {
    }

    public final void setPixels(final int n, final int n2, final int n3, final int n4, final ColorModel colorModel, final int[] array, final int n5, final int n6) {
    }

    public final void setProperties(final Hashtable hashtable) {
    }
}
