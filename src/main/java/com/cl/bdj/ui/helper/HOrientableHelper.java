package com.cl.bdj.ui.helper;

import java.awt.event.KeyEvent;

import org.havi.ui.HOrientable;
import org.havi.ui.event.HKeyEvent;

/**
 * Maps an arrow key to the direction of an HOrientable.
 */
public final class HOrientableHelper
{
    private HOrientableHelper()
    {
    }

    /**
     * @return 0 for the key that moves towards "more", 1 for "less", -1 for any other key.
     */
    public static int normalizekeyDirection(HOrientable orientable, HKeyEvent event)
    {
        int more;
        int less;
        // Left-to-right: RIGHT is "more" and LEFT is "less". Right-to-left swaps them, and the
        // vertical cases work the same way.
        switch (orientable.getOrientation())
        {
        case HOrientable.ORIENT_LEFT_TO_RIGHT:
            more = KeyEvent.VK_RIGHT;
            less = KeyEvent.VK_LEFT;
            break;
        case HOrientable.ORIENT_RIGHT_TO_LEFT:
            more = KeyEvent.VK_LEFT;
            less = KeyEvent.VK_RIGHT;
            break;
        case HOrientable.ORIENT_TOP_TO_BOTTOM:
            more = KeyEvent.VK_DOWN;
            less = KeyEvent.VK_UP;
            break;
        case HOrientable.ORIENT_BOTTOM_TO_TOP:
            more = KeyEvent.VK_UP;
            less = KeyEvent.VK_DOWN;
            break;
        // An unknown orientation maps every key to -1.
        default:
            return -1;
        }
        int code = event.getKeyCode();
        // A perpendicular arrow also gives -1, for example UP on a left-to-right component.
        return code == more ? 0 : (code == less ? 1 : -1);
    }
}
