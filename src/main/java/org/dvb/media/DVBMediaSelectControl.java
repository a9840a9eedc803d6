/*
 * Media select control that can also select a service's media components from one locator, failing
 * with the locator or service component exception.
 */
package org.dvb.media;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectControl;
import javax.tv.service.selection.InvalidServiceComponentException;

public interface DVBMediaSelectControl extends MediaSelectControl {
	public void selectServiceMediaComponents(Locator locator) throws InvalidLocatorException, InvalidServiceComponentException;
}
