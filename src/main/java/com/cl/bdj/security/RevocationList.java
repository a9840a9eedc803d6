package com.cl.bdj.security;

final class RevocationList {

	final int count;
	final RevocationEntry[] entries;
	private byte[] key = new byte[256];
	private byte[] data;

	/**
	 * The count is at bytes 4..7 and the 8-byte entries start at byte 8. A 256-byte block follows
	 * the first 48 + 8*count bytes.
	 */
	public RevocationList(OnlineCRL parent, byte[] data) {
		//Extract number of entries
		count=((data[4]&0xFF)<<24)|((data[5]&0xFF)<<16)|((data[6]&0xFF)<<8)|(data[7]&0xFF);
		//The entries, the 48-byte signed header area and the trailing 256-byte block must fit in the data
		if (count < 0 || count > ((data.length - 48 - 256) >> 3)) {
			// This also catches counts with the top bit set. For a 2008-byte body the limit is
			// (2008 - 304) >> 3 = 213.
			throw new SecurityException("Revocation entry count is incorrect!");
		}
		//Extract all the entries
		entries = new RevocationEntry[count];
		int id = 0;
		int extra = 0;
		int timestamp = 0;

		for(int i=0;i<(count);i++){
			//Extract the organization id and the entry fields
			id = ((data[(i+1)<<3]&0xFF)<<24)|((data[((i+1)<<3)+1]&0xFF)<<16)|((data[((i+1)<<3)+2]&0xFF)<<8)|(data[((i+1)<<3)+3]&0xFF);
			extra = ((data[((i+1)<<3)+4]&0xFF)<<8)|(data[((i+1)<<3)+5]&0xFF);
			timestamp = ((data[((i+1)<<3)+6]&0xFF)<<8)|(data[((i+1)<<3)+7]&0xFF);
			entries[i]= new RevocationEntry(parent, id, extra, timestamp);
		}

		// Example: count 3 gives len 72, so the key block is bytes 72..327.
		int len = 48 + (count<<3);
		//Extract the signed data and the trailing 256-byte block
		this.data = new byte[len];
		System.arraycopy(data, 0, this.data, 0, this.data.length);
		System.arraycopy(data, this.data.length, key, 0, 256);
	}
}
