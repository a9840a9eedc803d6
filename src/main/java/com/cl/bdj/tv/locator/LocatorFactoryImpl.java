/*
 * Locator text is routed by its first three characters, compared ignoring case, so "BD:" and "bd:"
 * both go to BDLocator. The davic parse failure from BDLocator becomes a
 * MalformedLocatorException. Any other text is accepted only when it starts with a letter and has
 * a colon after at least one character, and it is kept in the private UrlLocator. transformLocator
 * runs the same BDLocator parse on a locator's external form and reports a failure as
 * InvalidLocatorException. A null argument to either method throws NullPointerException.
 */
package com.cl.bdj.tv.locator;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.locator.LocatorFactory;
import javax.tv.locator.MalformedLocatorException;

import org.bluray.net.BDLocator;

/**
 * Makes BD locators ("bd://...") and, for any other "scheme:..." text, a plain locator that keeps
 * the text.
 */
public class LocatorFactoryImpl extends LocatorFactory {
	public LocatorFactoryImpl() {
	}

	public Locator createLocator(String locatorString) throws MalformedLocatorException {
		if (null == locatorString) {
			throw new NullPointerException();
		}
		if (locatorString.regionMatches(true, 0, "bd:", 0, 3)) {
			try {
				return new BDLocator(locatorString);
			} catch (org.davic.net.InvalidLocatorException e) {
				throw new MalformedLocatorException(locatorString);
			}
		}
		int colon = locatorString.indexOf(':');
		if (colon <= 0 || !Character.isLetter(locatorString.charAt(0))) {
			throw new MalformedLocatorException(locatorString);
		}
		return new UrlLocator(locatorString);
	}

	/**
	 * A BD locator transforms to itself; another locator is transformed when its text is a BD
	 * locator.
	 */
	public Locator[] transformLocator(Locator locator) throws InvalidLocatorException {
		if (null == locator) {
			throw new NullPointerException();
		}
		if (locator instanceof BDLocator) {
			return new Locator[] { locator };
		}
		try {
			return new Locator[] { new BDLocator(locator.toExternalForm()) };
		} catch (org.davic.net.InvalidLocatorException e) {
			throw new InvalidLocatorException(locator);
		}
	}

	private static final class UrlLocator extends org.davic.net.Locator {
		UrlLocator(String text) {
			super(text);
		}

		/**
		 * Equality and the hash code both use the external text, so two UrlLocators built from the
		 * same string are equal and hash alike.
		 */
		public boolean equals(Object o) {
			return (o instanceof UrlLocator) && toExternalForm().equals(((UrlLocator) o).toExternalForm());
		}

		public int hashCode() {
			return toExternalForm().hashCode();
		}
	}
}
