/*
 * Subtitle control extending the event-aware subtitling control: query current language, stream
 * number and coding type, list available languages and streams, and select by language, number or
 * default, with separate style and picture-in-picture subtitle settings.
 */
package org.bluray.media;

import org.bluray.ti.CodingType;
import org.davic.media.LanguageNotAvailableException;
import org.dvb.media.SubtitlingEventControl;

public abstract interface SubtitlingControl extends SubtitlingEventControl
{
  public abstract String getCurrentLanguage();
  
  public abstract int getCurrentStreamNumber();
  
  public abstract CodingType getCurrentSubtitleType();
  
  /**
   * Both style methods declare two checked exceptions, for an unavailable style and for
   * unavailable text subtitles, so callers must handle each.
   */
  public abstract int getSubtitleStyle()
    throws SubtitleStyleNotAvailableException, TextSubtitleNotAvailableException;
  
  public abstract boolean isPipSubtitleMode();
  
  public abstract String[] listAvailableLanguages();
  
  public abstract int[] listAvailableStreamNumbers();
  
  public abstract String selectDefaultLanguage();
  
  public abstract void selectLanguage(String paramString)
    throws LanguageNotAvailableException;
  
  public abstract void selectStreamNumber(int paramInt)
    throws StreamNotAvailableException;
  
  public abstract void selectSubtitle(int paramInt)
    throws StreamNotAvailableException;
  
  public abstract boolean setPipSubtitleMode(boolean paramBoolean);
  
  public abstract void setSubtitleStyle(int paramInt)
    throws SubtitleStyleNotAvailableException, TextSubtitleNotAvailableException;
}
