/*
 * Pairs an InputStream with a content descriptor: read and close go straight to the wrapped
 * stream, and getContentLength reports the length as unknown (-1).
 */
package com.cl.bdj.tv.media.protocol;

import java.io.IOException;
import java.io.InputStream;

import javax.media.protocol.ContentDescriptor;

/**
 * Pull source stream over an InputStream.
 */
public class InputSourceStream {

	public static final long LENGTH_UNKNOWN = -1L;

	/**
	 * Subclasses can reach this stream directly, and read and close both act on whatever it holds.
	 */
	protected InputStream stream;
	private ContentDescriptor contentType;

	public InputSourceStream(InputStream inputStream, ContentDescriptor type) {
		stream = inputStream;
		contentType = type;
	}

	public ContentDescriptor getContentDescriptor() {
		return contentType;
	}

	public long getContentLength() {
		return LENGTH_UNKNOWN;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		return stream.read(buffer, offset, length);
	}

	public void close() throws IOException {
		stream.close();
	}
}
