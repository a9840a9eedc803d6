package org.dvb.ui;

import org.havi.ui.HVisible;

/**
 * Told by DVBTextLayoutManager when a text does not fit its component.
 */
public interface TextOverflowListener extends java.util.EventListener {

    /**
     * Either flag or both may be true; v is the component the text did not fit.
     */
    public void notifyTextOverflow(String markedUpString, HVisible v, boolean overflowHorizontal,
            boolean overflowVertical);
}
