/*
 * Stores one revocation entry's organization ID and 16-bit timestamp; the extra value is not kept.
 */
package com.cl.bdj.security;

final class RevocationEntry {

	final int id;
    final int timestamp;
	/**
	 * Creates a new RevocationEntry instance.
	 */
	public RevocationEntry(OnlineCRL parent, int id, int extra, int timestamp){
		this.id = id;
		this.timestamp = timestamp;
	}
}
