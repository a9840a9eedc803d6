/*
 * Combines the JMF Player with ServiceContentHandler and declares no methods of its own.
 */
package javax.tv.service.selection;

import javax.media.Player;

public interface ServiceMediaHandler extends Player, ServiceContentHandler {
}
