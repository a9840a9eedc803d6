/*
 * Takes the DER encoding of an algorithm identifier and keeps it in encoded. The data constructor
 * and decode run identical steps: they read the object identifier with DerInputStream, then read
 * further elements through the inherited DERReader read methods, so any IOException aborts
 * construction or decoding.
 */
package com.cl.bdj.jar;

import java.io.IOException;
import java.math.BigInteger;

import sun.security.util.DerInputStream;
import sun.security.util.ObjectIdentifier;

final class AlgorithmIdentifier extends DERReader
{
	private byte[] encoded;
	
	public AlgorithmIdentifier() {
		this.encoded = null;
	}
	
	public AlgorithmIdentifier(final byte[] data) throws IOException {
		this.encoded = null;
		this.encoded = data;
		final DerInputStream in = new DerInputStream(this.encoded);
		final ObjectIdentifier algorithm = in.getOID();
		final byte[] parameters = this.read(this.encoded, 6);
		final byte[] value = this.read(5);
		// This guard is needed because new BigInteger throws on an empty array, and on null.
		if (null != value && 0 != value.length) {
			final BigInteger integer = new BigInteger(value);
			final String hmm = integer.toString(16);
		}
	}
	
	public final void decode(final byte[] data) throws IOException {
		this.encoded = data;
		final DerInputStream in = new DerInputStream(this.encoded);
		final ObjectIdentifier algorithm = in.getOID();
		final byte[] parameters = this.read(this.encoded, 6);
		final byte[] value = this.read(5);
		if (null != value && 0 != value.length) {
			final BigInteger integer = new BigInteger(value);
			final String hmm = integer.toString(16);
		}
	}
}
