/*
 * Delivers media-select events to listeners through selectionComplete.
 */
package com.cl.bdj.media;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectListener;

final class MediaSelectContainer extends BDJListenerContainer {

    /**
     * Both casts assume the listener and event types, so any other kind of listener or event
     * throws ClassCastException.
     */
    public final void iterate(EventListener listener, Object object) {
        MediaSelectEvent event = (MediaSelectEvent) object;
        MediaSelectListener selectListener = (MediaSelectListener) listener;
        selectListener.selectionComplete(event);
    }
}
