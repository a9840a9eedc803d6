/*
 * KeyListener subtype with no added methods; its callbacks take KeyEvent, which HRcEvent extends.
 */
package org.havi.ui.event;

public interface HKeyListener extends java.awt.event.KeyListener
{
}
