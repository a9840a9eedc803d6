/*
 * FocusListener subtype with no added methods; its callbacks take plain FocusEvents.
 */
package org.havi.ui.event;

public interface HFocusListener extends java.awt.event.FocusListener
{
}
