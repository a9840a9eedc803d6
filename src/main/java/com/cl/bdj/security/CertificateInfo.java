package com.cl.bdj.security;

import java.math.BigInteger;

/**
 * Parses an 808-byte certificate info block. Version is at 0, owner ID at 4, signer hash at 8,
 * issuer name at 40, modulus at 296 and signature at 552 (552 + 256 = 808). Shorter input throws
 * an index exception.
 */
final class CertificateInfo {

    final int ownerId; // The Organisation ID of the certificate owner
    final BigInteger ownerModulus;
    final byte[] signature = new byte[256]; // The certificate signature

    private byte[] hash = new byte[32]; // The hash of the certificate that has signed this certificate.

    /**
     * Creates a new CertificateInfo instance.
     */
    public CertificateInfo(OnlineCertificate parent, byte[] data) {

        /*
         * Version is encoded as a 32-bit big-endian integer and must be 0.
         */
        if (0 != (((data[0]&0xFF)<<24)|((data[1]&0xFF)<<16)|((data[2]&0xFF)<<8)|(data[3]&0xFF))) {
            // Any nonzero version rejects the whole certificate.
            throw new SecurityException("Certificate Version number is incorrect!");
        }

        // Extract the Organisation ID of the certificate owner
        ownerId = (((data[4]&0xFF)<<24)|((data[5]&0xFF)<<16)|((data[6]&0xFF)<<8)|(data[7]&0xFF));

        // Extract the Hash of the certificate that has signed this certificate
        System.arraycopy(data, 8, hash, 0, 32);
        // Bytes 40..295 are decoded with the platform default charset.
        String issuer_name = new String(data,40,256);
        // Unsigned 256-byte modulus, prefixed with a zero byte to keep it positive
        byte[] unsignedModulus=new byte[257];
        System.arraycopy(data,296,unsignedModulus,1,256);
        // For 256 bytes all 0xFF this gives 2^2048 - 1 rather than -1.
        ownerModulus = new BigInteger( unsignedModulus );

        // Extract the signature
        System.arraycopy(data, 552, signature, 0, 256);
    }

}
