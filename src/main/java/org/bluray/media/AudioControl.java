/*
 * Audio stream selection contract extending language control: query the current language and
 * stream number, list available ones, and select by language, number, or default.
 */
package org.bluray.media;

import org.davic.media.AudioLanguageControl;
import org.davic.media.LanguageNotAvailableException;

public abstract interface AudioControl extends AudioLanguageControl {
	String getCurrentLanguage();

	int getCurrentStreamNumber();

	String[] listAvailableLanguages();

	int[] listAvailableStreamNumbers();

	String selectDefaultLanguage();

	void selectLanguage(String paramString)
			throws LanguageNotAvailableException;

	void selectStreamNumber(int paramInt) throws StreamNotAvailableException;
}
