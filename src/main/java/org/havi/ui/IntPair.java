/*
 * Mutable holder for two ints, with public fields and no behaviour.
 */
package org.havi.ui;

final class IntPair {
    public int first;
    public int second;

    private IntPair(final byte b) {
    }

    IntPair() {
        this((byte) 0);
    }
}
