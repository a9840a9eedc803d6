/*
 * Lazily created singleton that hands out disc objects, keeps disc status listeners, and turns
 * native disc action codes into inserted or ejected events. notifyDiscChange is static: it builds
 * the event, passes it through the shared instance's listener container, and after an ejection
 * also pushes a status update to every active player.
 */
package org.bluray.ti;

import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.titleinfo.DiscImp;
import com.cl.bdj.util.BDJTrace;

public class DiscManager {
    private static DiscManager instance = null;
    private DiscStatusListenerContainer statusListeners = new DiscStatusListenerContainer();

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized DiscManager getDiscManager() {
        if (instance == null) {
            instance = new DiscManager();
        }
        return instance;
    }

    protected DiscManager() {
    }

    public Disc getCurrentDisc() {

        // Each call returns a new DiscImp rather than a cached one.
        return new DiscImp();
    }

    public void addDiscStatusEventListener(DiscStatusListener listener) {
        statusListeners.put(listener);
    }

    public void removeDiscStatusEventListener(DiscStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void expectNextDisc(String[] paramArrayOfString) {
    }

    public static void notifyDiscChange(int action) {
        DiscStatusEvent storedDiscEvent = null;
        BDJJMFPlayerImpl[] activePlayer;
        switch (action) {
        case 32772:
            storedDiscEvent = new DiscEjectedEvent(getDiscManager());
            break;
        case 32768:
            storedDiscEvent = new DiscInsertedEvent(getDiscManager());
            break;
        // Any code other than the two handled ones is traced and dropped before a listener or
        // player is touched.
        default:
            BDJTrace.trace("unknown disc event");
            return;
        }
        getDiscManager().statusListeners.process(storedDiscEvent);
        // Players are updated only after all listeners have received the ejected event.
        if (action == 32772) {
            activePlayer = BDJPlayerMgr.getInstance().getAllActivePlayer();
            for(int i=0; i<activePlayer.length; i++)
                activePlayer[i].updatePlaybackStatus(21, 0L, 0L);
        }
    }
}
