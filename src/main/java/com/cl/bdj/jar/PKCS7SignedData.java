/*
 * Parses a DER-encoded PKCS#7 SignedData structure, from bytes or a file, into fields read by the
 * getters. parse checks the outer object identifier against the signedData OID, then reads the
 * version, the digest algorithm set, the content info and each remaining tagged element, keeping
 * any certificates and signer infos it finds. Only after that loop does it build the
 * AlgorithmIdentifier, X509Certificate and SignerInfo arrays. Getters return the internal arrays
 * directly. A NullPointerException during parsing is logged and ends parsing, leaving later fields
 * null; any other exception propagates unchanged.
 */
package com.cl.bdj.jar;

import com.cl.bdj.util.BDJTrace;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

import javax.security.auth.x500.X500Principal;

import sun.security.util.DerInputStream;
import sun.security.util.ObjectIdentifier;

public class PKCS7SignedData extends DERReader
{
	protected static final String SIGNEDDATA = "1.2.840.113549.1.7.2";
	protected AlgorithmIdentifier[] m_AlgorithmIdentifier = null;
	protected X509Certificate[] m_Certs = null;
	protected ContentInfo m_ContentInfo = null;
	protected byte[] m_Encoded = null;
	protected ObjectIdentifier m_OID = null;
	protected byte[] m_SignedData = null;
	protected SignerInfo[] m_SignerInfos = null;
	protected BigInteger m_Version = null;
	
	public PKCS7SignedData(final byte[] data) {
		super(data);
		this.parse();
	}
	
	/**
	 * An empty file (available() of 0) skips parsing, so every field stays null.
	 */
	public PKCS7SignedData(final String filename) throws IOException {
		final FileInputStream fis = new FileInputStream(filename);
		final int size = fis.available();
		if (0 != size) {
			final byte[] b = new byte[size];
			fis.read(b);
			fis.close();
			this.in = new ByteArrayInputStream(b);
			this.parse();
		}
	}
	
	public AlgorithmIdentifier getAlgorithmIdentifier(final int i) {
		if (this.m_AlgorithmIdentifier.length <= i) {
			throw new IndexOutOfBoundsException(this.m_AlgorithmIdentifier.length + " <= " + i);
		}
		return this.m_AlgorithmIdentifier[i];
	}
	
	public AlgorithmIdentifier[] getAlgorithmIdentifiers() {
		return this.m_AlgorithmIdentifier;
	}
	
	public ObjectIdentifier getContentType() {
		return this.m_ContentInfo.getType();
	}
	
	public byte[] getEncoded() {
		return this.m_Encoded;
	}
	
	public ObjectIdentifier getOID() {
		return this.m_OID;
	}
	
	public SignerInfo getSignerInfo(final int i) {
		if (i >= this.m_SignerInfos.length) {
			throw new IndexOutOfBoundsException(i + " >= " + this.m_SignerInfos.length);
		}
		return this.m_SignerInfos[i];
	}
	
	public SignerInfo[] getSignerInfos() {
		return this.m_SignerInfos;
	}
	
	public BigInteger getVersion() {
		return this.m_Version;
	}
	
	public X509Certificate getX509Certificate(final int i) {
		if (i >= this.m_Certs.length) {
			throw new IndexOutOfBoundsException(i + " >= " + this.m_Certs.length);
		}
		return this.m_Certs[i];
	}
	
	/**
	 * Compares the given principal with each certificate's issuer, not its subject, plus the
	 * serial number. The first match wins, and null means no match or no certificates.
	 */
	public X509Certificate getX509Certificate(final X500Principal subject, final BigInteger serialnumber) {
		if (null == this.m_Certs || 0 == this.m_Certs.length) {
			return null;
		}
		for (int i = 0; i < this.m_Certs.length; ++i) {
			if (this.m_Certs[i].getIssuerX500Principal().equals(subject) && this.m_Certs[i].getSerialNumber().equals(serialnumber)) {
				return this.m_Certs[i];
			}
		}
		return null;
	}
	
	public X509Certificate[] getX509Certificates() {
		return this.m_Certs;
	}
	
	/**
	 * The first element is read from data, and later ones continue from the reader until read
	 * returns null, so the array order matches the encoding.
	 */
	private void parseAlgorithmIdentifiers(final byte[] data) throws IOException {
		final ArrayList list = new ArrayList();
		byte[] value = super.read(data, 16);
		do {
			list.add(new AlgorithmIdentifier(value));
		} while (null != (value = super.read(16)));
		this.m_AlgorithmIdentifier = (AlgorithmIdentifier[]) list.toArray(new AlgorithmIdentifier[list.size()]);
	}
	
	private void parseSignerInfos(final byte[] data) {
		final ArrayList list = new ArrayList();
		byte[] value = super.read(data, 16);
		do {
			list.add(new SignerInfo(value));
		} while (null != (value = super.read(16)));
		this.m_SignerInfos = (SignerInfo[]) list.toArray(new SignerInfo[list.size()]);
	}
	
	private void parse() {
		try {
			this.m_Encoded = super.read(16);
			this.m_OID = new DerInputStream(this.m_Encoded).getOID();
			if (!"1.2.840.113549.1.7.2".equalsIgnoreCase(this.m_OID.toString())) {
				throw new Exception("Not a signedData type");
			}
			this.m_SignedData = super.read(this.m_Encoded, 16);
			this.m_Version = new BigInteger(super.read(this.m_SignedData, 2));
			// A null result ends parsing here, leaving the content info, certificates and signer
			// infos null.
			final byte[] size = super.read(17);
			if (null == size) {
			    return;
			}
			final byte[] DigestAlgorithmIdentifiers = new byte[size[0]];
			this.in.read(DigestAlgorithmIdentifiers);
			this.m_ContentInfo = new ContentInfo(super.read(16));
			int type = 0;
			int length = 0;
			byte[] certificates = null;
			byte[] signerInfos = null;
			// Each pass handles one element: the identifier byte, then its length, which is
			// rejected if negative or longer than what remains. The low five bits of the
			// identifier byte are the DER tag number; tag 0 is kept as certificates and tag 17 as
			// signer infos, and a repeated tag overwrites the earlier one.
			while (-1 != (type = this.in.read())) {
				length = this.readLength();
				if (length < 0 || length > this.in.available()) {
					throw new IOException("Invalid DER length: " + length);
				}
				switch (type & 0x1F) {
					case 0: {
						certificates = new byte[length];
						this.in.read(certificates);
						continue;
					}
					case 17: {
						signerInfos = new byte[length];
						this.in.read(signerInfos);
						continue;
					}
					default: {
						continue;
					}
				}
			}
			this.parseAlgorithmIdentifiers(DigestAlgorithmIdentifiers);
			final CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// If no certificates element was seen, certificates is null, and the
			// NullPointerException path logs and returns before signer infos are parsed.
			final Collection certs = cf.generateCertificates(new ByteArrayInputStream(certificates));
			this.m_Certs = (X509Certificate[]) certs.toArray(new X509Certificate[certs.size()]);
			this.parseSignerInfos(signerInfos);
		}
		catch (NullPointerException npe) {
			BDJTrace.info(npe.getMessage());
		}
		catch (Exception e) {
			// Callers see the original checked exception, such as IOException or
			// CertificateException, even though the byte-array constructor declares none.
			throw PKCS7SignedData.<RuntimeException>sneakyThrow(e);
		}
	}
	
	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
