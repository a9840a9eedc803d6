/*
 * Subclasses supply the content type, connection, start, stop and controls, while the locator is
 * kept here. setLocator takes effect only while no locator is set, so the first non-null locator
 * stays for the object's life and later calls are ignored.
 */
package javax.media.protocol;

import java.io.IOException;

import javax.media.Duration;
import javax.media.MediaLocator;

/**
 * Abstracts the protocol handler that delivers media data from a MediaLocator.
 */
public abstract class DataSource implements Duration {

	private MediaLocator sourceLocator;

	public DataSource() {
	}

	public DataSource(MediaLocator source) {
		setLocator(source);
	}

	public void setLocator(MediaLocator source) {
		if (sourceLocator == null) {
			sourceLocator = source;
		}
	}

	public MediaLocator getLocator() {
		return sourceLocator;
	}

	public abstract String getContentType();

	public abstract void connect() throws IOException;

	public abstract void disconnect();

	public abstract void start() throws IOException;

	public abstract void stop() throws IOException;

	public abstract Object[] getControls();

	public abstract Object getControl(String controlType);
}
