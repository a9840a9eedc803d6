/*
 * One JARLoader cache entry: the loaded bytes and the path string they were stored under.
 */
package com.cl.bdj.jar;

final class CachedFile
{
	public byte[] data;
	public String path;
	
	private CachedFile() {
		this.data = null;
		this.path = null;
	}
	
	CachedFile(JARLoader tmp) {
		this();
	}
}
