package com.cl.bdj.titleinfo;

/**
 * Thrown when the service information holds a value this side cannot map.
 */
public class JavaTVServiceError extends Error {
	/**
	 * An Error, not an Exception, so callers need not declare or catch it.
	 */
	public JavaTVServiceError() {
	}
}
