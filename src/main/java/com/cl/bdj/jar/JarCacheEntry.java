/*
 * Holds the file set from one JAR extraction and the number of current users of it; the
 * no-argument constructor starts with an empty set and a count of zero.
 */
package com.cl.bdj.jar;

import java.util.HashSet;

final class JarCacheEntry
{
	private HashSet set;
	private Integer count;
	
	public JarCacheEntry() {
		this.set = new HashSet();
		this.count = new Integer(0);
	}
	
	public JarCacheEntry(final HashSet s, final Integer c) {
		this.set = s;
		this.count = c;
	}
	
	public final void setCount(final int c) {
		this.count = new Integer(c);
	}
	
	public final HashSet getSet() {
		return this.set;
	}
	
	public final Integer getCount() {
		return this.count;
	}
}
