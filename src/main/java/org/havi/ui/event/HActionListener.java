/*
 * ActionListener subtype with no added methods; its callback takes a plain ActionEvent.
 */
package org.havi.ui.event;

public interface HActionListener extends java.awt.event.ActionListener
{
}
