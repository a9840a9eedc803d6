/*
 * EventObject subtype that accepts any object as its source and adds no fields.
 */
package org.dvb.media;

import java.util.EventObject;

public class VideoFormatEvent extends EventObject {
    public VideoFormatEvent(Object source) {
        super(source);
    }
}
