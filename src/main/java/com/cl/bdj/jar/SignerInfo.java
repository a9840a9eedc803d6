/*
 * Parses one signer info from DER bytes: the version comes from the first read on the given data,
 * and the next read feeds IssuerAndSerialNumber, which the issuer and serial getters delegate to.
 */
package com.cl.bdj.jar;

import java.math.BigInteger;

import javax.security.auth.x500.X500Principal;

public class SignerInfo extends DERReader
{
	protected IssuerAndSerialNumber m_IssuerAndSerialNumber = null;
	protected byte[] m_SignerInfo = null;
	protected BigInteger m_Version = null;
	
	public SignerInfo(final byte[] data) {
		this.m_SignerInfo = data;
		this.m_Version = new BigInteger(super.read(this.m_SignerInfo, 2));
		this.m_IssuerAndSerialNumber = new IssuerAndSerialNumber(super.read(16));
	}
	
	public X500Principal getIssuer() {
		return this.m_IssuerAndSerialNumber.getIssuer();
	}
	
	public BigInteger getSerialNumber() {
		return this.m_IssuerAndSerialNumber.getSerialNumber();
	}
	
	public BigInteger getVersion() {
		return this.m_Version;
	}
}
