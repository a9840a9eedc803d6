/*
 * A listener whose selectionComplete receives MediaSelectEvent objects, whether the selection
 * succeeded or failed.
 */
package javax.tv.media;

import java.util.EventListener;

public interface MediaSelectListener extends EventListener {
    void selectionComplete(MediaSelectEvent event);
}
