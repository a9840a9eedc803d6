package javax.media;

import java.awt.Component;

/**
 * Monitors the download of media data.
 */
public interface CachingControl extends Control {

	/**
	 * Unknown length here is Long.MAX_VALUE, not -1 as in InputSourceStream. Compare with this
	 * constant.
	 */
	long LENGTH_UNKNOWN = Long.MAX_VALUE;

	boolean isDownloading();

	long getContentLength();

	long getContentProgress();

	Component getProgressBarComponent();
}
