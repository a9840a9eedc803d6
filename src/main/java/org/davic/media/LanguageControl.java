package org.davic.media;

import javax.media.Control;

/**
 * This class extends the Control interface, To get, and select (and get the
 * current) language.
 */
public interface LanguageControl extends Control {

	/**
	 * The implementation of this method inspects the list of subtitle
	 * components for a stream, the list of audio components for a stream, or
	 * the list of audio clips for an audio-only stream. These lists are
	 * implementation dependent.
	 * 
	 * If an implementation chooses to augment this list from any of its own
	 * content then the implementation must ensure that the requirements of GEM
	 * [UNDFG] 8.2.1 are met.
	 * 
	 * @return An array of ISO639 three letter language codes for the available
	 *         languages.
	 */
	String[] listAvailableLanguages();

	/**
	 * This method selects a default language. The default language is
	 * presumably defined by the consumer, according to his/her personal
	 * preference.
	 * 
	 * @return Three letters language code
	 */
	String selectDefaultLanguage();

	/**
	 * The implementation of the selectLanguage() method in the base class MUST
	 * throw a LanguageNotAvailableException if the implementation does not
	 * recognize the name of the language argument.
	 * 
	 * In media playback scenarios, if the language code is valid it is then
	 * compared to the <code>listAvailableLanguages()</code>. If it is not in
	 * the list the implementation MUST throw a LanguageNotAvailableException.
	 * 
	 */
	void selectLanguage(String language)
			throws LanguageNotAvailableException;

	/**
	 * Returns the last language that was successfully selected. On startup the
	 * value returned MUST be null.
	 * 
	 * Note that for subclasses, where the choice of subtitle is a more complex
	 * decision than simply selecting the subtitle component, this function
	 * returns the language of the currently selected subtitle stream,
	 * primarily for use by a selectLanguage() method that wishes to rotate
	 * through the available languages.
	 * 
	 * @return the current language code, or null
	 */
	String getCurrentLanguage();
	
}
