/*
 * connect opens the URL connection, takes the content type from it and wraps the connection in a
 * stream, and disconnect closes that stream. The connected flag makes repeated calls to either
 * method harmless, and getContentType throws an Error unless the source is connected. start and
 * stop do nothing, the duration is unknown, and there are no controls.
 */
package javax.media.protocol;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.media.MediaLocator;
import javax.media.Time;

/**
 * DataSource over a java.net.URL connection; the content type comes from the connection.
 */
public class URLDataSource extends DataSource {

	protected URLConnection conn;
	protected ContentDescriptor contentType;
	protected boolean connected = false;
	private UrlConnectionStream stream;

	public URLDataSource(URL url) throws IOException {
		setLocator(new MediaLocator(url));
	}

	public void connect() throws IOException {
		if (connected) {
			return;
		}
		conn = getLocator().getURL().openConnection();
		conn.connect();
		String type = conn.getContentType();
		if (type == null) {
			// A null type falls back to CONTENT_UNKNOWN before conversion, so contentType is
			// always set once the source is connected.
			type = ContentDescriptor.CONTENT_UNKNOWN;
		}
		contentType = new ContentDescriptor(ContentDescriptor.mimeTypeToPackageName(type));
		stream = new UrlConnectionStream(conn, contentType);
		connected = true;
	}

	public String getContentType() {
		if (!connected) {
			throw new Error("Source is unconnected.");
		}
		return contentType.getContentType();
	}

	public void disconnect() {
		if (connected) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing more to release
			}
			// The flag is cleared even when closing fails, so a later connect opens a fresh
			// connection.
			connected = false;
		}
	}

	public void start() throws IOException {
	}

	public void stop() throws IOException {
	}

	public Time getDuration() {
		return DURATION_UNKNOWN;
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Object getControl(String controlName) {
		return null;
	}
}
