/*
 * SIChangeListener subtype whose notifyChange callback receives BouquetChangeEvent objects.
 */
package javax.tv.service.transport;

import javax.tv.service.SIChangeListener;

public interface BouquetChangeListener extends SIChangeListener {
    void notifyChange(BouquetChangeEvent event);
}
