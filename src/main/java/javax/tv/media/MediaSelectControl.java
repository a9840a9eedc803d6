/*
 * Control interface for choosing which media components a player presents, each one named by a
 * locator. A whole selection can be set from one locator or from an array, or edited by adding,
 * removing or replacing single locators. The add, replace and select calls may throw for an
 * invalid locator or service component, and listeners can be registered for selection events.
 */
package javax.tv.media;

import javax.media.Control;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.selection.InvalidServiceComponentException;

public abstract interface MediaSelectControl extends Control {
	public abstract void add(Locator paramLocator) throws InvalidLocatorException, InvalidServiceComponentException;

	public abstract void addMediaSelectListener(MediaSelectListener paramMediaSelectListener);

	public abstract Locator[] getCurrentSelection();

	public abstract void remove(Locator paramLocator);

	public abstract void removeMediaSelectListener(MediaSelectListener paramMediaSelectListener);

	public abstract void replace(Locator paramLocator1, Locator paramLocator2) throws InvalidLocatorException,
			InvalidServiceComponentException;

	public abstract void select(Locator paramLocator) throws InvalidLocatorException, InvalidServiceComponentException;

	public abstract void select(Locator[] paramArrayOfLocator) throws InvalidLocatorException,
			InvalidServiceComponentException;
}
