/*
 * SIChangeListener subtype whose notifyChange callback receives NetworkChangeEvent objects.
 */
package javax.tv.service.transport;

import javax.tv.service.SIChangeListener;

public interface NetworkChangeListener extends SIChangeListener {
    void notifyChange(NetworkChangeEvent event);
}
