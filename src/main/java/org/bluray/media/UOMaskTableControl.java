package org.bluray.media;

import javax.media.Control;

public interface UOMaskTableControl extends Control {
    /**
     * Listeners get both masked-operation and table-changed events.
     */
    void addUOMaskTableEventListener(UOMaskTableListener listener);

    void removeUOMaskTableEventListener(UOMaskTableListener listener);

    /** 64 entries, true where the user operation is masked. */
    boolean[] getMaskedUOTable();
}
