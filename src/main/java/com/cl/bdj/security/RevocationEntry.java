package com.cl.bdj.security;

final class RevocationEntry {

	final int id;
    final int timestamp;
	/**
	 * Creates a new RevocationEntry instance.
	 */
	public RevocationEntry(OnlineCRL parent, int bitfield1, int bitfield2, int bitfield3){
		id = bitfield1;
		timestamp = bitfield3;
	}
}
