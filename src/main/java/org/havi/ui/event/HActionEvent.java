package org.havi.ui.event;

import java.awt.event.ActionEvent;

import org.havi.ui.HActionInputPreferred;

/**
 * Action event of an HActionInputPreferred component.
 */
public class HActionEvent extends java.awt.event.ActionEvent
{
	public HActionEvent(HActionInputPreferred source, int id, String command)
	{
		super(source, id, command);
	}

	/**
	 * The command given at construction, else the source's action command.
	 */
	public String getActionCommand()
	{
		String command = super.getActionCommand();
		// Only a null command falls back to the source's; a non-null one, even an empty string, is
		// kept.
		if (command == null && getSource() instanceof HActionInputPreferred)
		{
			command = ((HActionInputPreferred) getSource()).getActionCommand();
		}
		return command;
	}
}
