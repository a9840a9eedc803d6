package com.cl.bdj.xml;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.jar.DERReader;
import com.cl.bdj.jar.IssuerAndSerialNumber;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import java.util.Base64;

/**
 * Credential info read from a manifest or permission request file.
 */
public final class CredentialInfo {
	// SHA-1 digest of the current root certificate
	private static MessageDigest sha1Digest = null;

	/**
	 * Follows issuer DN to subject DN through _x509Certificates until a self-signed certificate is
	 * reached. If no issuer matches, the last certificate reached is returned, which may not be
	 * self-signed.
	 */
	public static X509Certificate findRootCertificate(
			X509Certificate _certificate, X509Certificate[] _x509Certificates) {
		// check if self signed
		if (_certificate.getIssuerDN().equals(_certificate.getSubjectDN())) {
			return (_certificate);
		}
		// if not
		for (int c = 0; c < _x509Certificates.length; c++) {
			// match the issuer DN to the subject DN
			if (_certificate.getIssuerDN().equals(
					_x509Certificates[c].getSubjectDN())) {
				// test the matching certificate (recursive call)
				return (findRootCertificate(_x509Certificates[c],
						_x509Certificates));
			}
		}
		return (_certificate);
	}

	// big-endian bytes of value; leading bytes that are not needed stay 0
	private static byte[] intToBytes(int value) {
		// Always returns 4 bytes, with the value in the low bytes at its minimal signed width. 5
		// gives 00 00 00 05; 0x80 needs a sign bit, so 2 bytes: 00 00 00 80.
		int bits = value < 0 ? ~value : value;

		int numBits = 0;
		if (bits == 0)
			numBits = 32;
		else {
			numBits++;
			if (bits >>> 16 == 0) {
				numBits += 16;
				bits <<= 16;
			}
			if (bits >>> 24 == 0) {
				numBits += 8;
				bits <<= 8;
			}
			if (bits >>> 28 == 0) {
				numBits += 4;
				bits <<= 4;
			}
			if (bits >>> 30 == 0) {
				numBits += 2;
				bits <<= 2;
			}
			numBits -= bits >>> (32 - 1);
		}
		// numBits is the count of leading zeros of bits, so this is the signed byte length. 29
		// zeros gives (40-29)/8 = 1 byte.
		final int numBytes = (40 - numBits) / 8;
		final byte[] bytes = new byte[4];
		for (int i = 0; i < numBytes; i++)
			bytes[3 - i] = (byte) (value >>> (i << 3));
		return bytes;
	}

	public String m_certchainfield = null;
	public int m_credentialID = -1;
	public String m_expirationdate = null; // a date
	public ArrayList m_FileList = new ArrayList();

	public String m_grantorHash = null;
	public int m_grantorid = -1;
	public ArrayList m_ReadPermList = new ArrayList();
	public String m_signature = null;
	// The usage byte: 0 for a persistent file credential
	// and 1 for a Binding Unit Data Area credential
	public byte m_usage = -1;

	public ArrayList m_WritePermList = new ArrayList();
	private String cachedDigest = null;

	/**
	 * The shared digest is created once. If creation fails it stays null, and the next
	 * construction tries again.
	 */
	public CredentialInfo() {
		if (null == sha1Digest) {
			try {
				sha1Digest = MessageDigest.getInstance("SHA-1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void resetDigest() {
		cachedDigest = null;
	}

	public final void setGrantorHash(String grantorHash) {
		m_grantorHash = grantorHash;
	}

    /**
     * Verifies m_signature over the rebuilt credential data with the certificate named in
     * m_certchainfield. Checked exceptions are rethrown unchecked.
     */
    public final boolean verifySignature(final int vendorId, final int appId, final MainXletContext mainXletContext)
	{
		try {
			boolean validSignature = false;
			DERReader read_g_certchainfield = null;
			IssuerAndSerialNumber issuer_n_sn = null;
			read_g_certchainfield = new DERReader(Base64.getMimeDecoder().
					decode(m_certchainfield));

			issuer_n_sn = new IssuerAndSerialNumber(read_g_certchainfield.read(16));
			final X509Certificate x509Certificate = mainXletContext.getSignerInfo().getX509Certificate(issuer_n_sn.getIssuer(), issuer_n_sn.getSerialNumber());

			// When the file gives no grantorHash, the Base64 SHA-1 of the root of the signer's
			// chain is used and kept.
			if(null == this.m_grantorHash)
			{
				// hash of root cert
				MessageDigest grantorSHA1_out  = MessageDigest.getInstance("SHA1");
				X509Certificate root = findRootCertificate(
						x509Certificate, mainXletContext.getSignerInfo()
								.getX509Certificates());
				this.m_grantorHash = Base64.getEncoder().encodeToString(grantorSHA1_out.digest(root.getEncoded()));
			}

			// the credential data is only checked until resetDigest() is called
			if(null == cachedDigest)
			{


				// The byte order must match what was signed: usage, vendor id (4 bytes), app id
				// (2), SHA-1 of the current root cert (20), grantor id (4), grantor hash and
				// expiration date. Then, for each file: read, write, name length (2) and name.
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();

				baos.write(m_usage);

				baos.write(intToBytes(vendorId));
				// app id is written as its last 2 bytes
				baos.write(intToBytes(appId), 2, 2);

				baos.write(sha1Digest.digest(AppsDatabaseHelper.getCurrentRootCert()));
				baos.write(intToBytes(m_grantorid));
				baos.write(Base64.getMimeDecoder().decode(this.m_grantorHash));
				baos.write(m_expirationdate.getBytes());

				// m_ReadPermList and m_WritePermList need at least as many entries as m_FileList,
				// or get(c) throws.
				for (int c = 0; c < m_FileList.size(); c++) {

					baos.write(((String) m_ReadPermList.get(c)).getBytes());
					baos.write(((String) m_WritePermList.get(c)).getBytes());
					baos.write(intToBytes( ((String) m_FileList.get(c)).length() ), 2,2 ); // file name length as the last 2 bytes
					baos.write( ((String) m_FileList.get(c)).getBytes());
				}

				final Signature signature = java.security.Signature.getInstance( x509Certificate.getSigAlgName() );
				signature.initVerify( x509Certificate);
				final byte[] credentialData = baos.toByteArray();
				baos.close();
				signature.update(credentialData);

				validSignature = signature.verify(Base64.getMimeDecoder().decode( m_signature));
				cachedDigest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA1").digest(credentialData));
			}
			return validSignature;

		  }
		 catch (Throwable t) {
		 throw rethrow(t);
	   }
	}

	// rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so checked exceptions pass without a
		// throws clause. The return type lets callers write throw rethrow(t).
		throw (T) thrown;
	}
}
