/*
 * LanguageControl subtype that declares no methods of its own.
 */
package org.davic.media;

public interface AudioLanguageControl extends LanguageControl {
}
