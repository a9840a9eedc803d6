/*
 * Constants for interaction states: each state is 0x80 plus any of three bits, focused 0x01,
 * actioned 0x02 and disabled 0x04.
 */
package org.havi.ui;

public interface HState {
    public static final int FOCUSED_STATE_BIT = 0x01;
    public static final int ACTIONED_STATE_BIT = 0x02;
    public static final int DISABLED_STATE_BIT = 0x04;
    public static final int FIRST_STATE = 0x80;
    public static final int NORMAL_STATE = 0x80;
    public static final int FOCUSED_STATE = 0x81;
    public static final int ACTIONED_STATE = 0x82;
    public static final int ACTIONED_FOCUSED_STATE = 0x83;
    public static final int DISABLED_STATE = 0x84;
    public static final int DISABLED_FOCUSED_STATE = 0x85;
    public static final int DISABLED_ACTIONED_STATE = 0x86;
    public static final int DISABLED_ACTIONED_FOCUSED_STATE = 0x87;
    /**
     * ALL_STATES is the mask of the three bits, not a state; for example 0x85 & ALL_STATES gives
     * 0x05, disabled and focused.
     */
    public static final int ALL_STATES = 0x07;
    public static final int LAST_STATE = 0x87;
}
