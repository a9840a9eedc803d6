/*
 * Parses and checks an 848-byte online certificate: an 8-byte "OCRT"/"0200" header, a 32-byte
 * hash, then 808 bytes handed to CertificateInfo. The constructor verifies a SHA1withRSA signature
 * over the first 592 bytes and throws SecurityException on any failure, so each constructed
 * instance has passed that check. The owner modulus it carries then backs getOwnerPublicKey and
 * verify for checking other data.
 */
package com.cl.bdj.security;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

public final class OnlineCertificate {

    private final byte[] subjectHash = new byte[32]; // Hash of the 'authority' certificate
    private final CertificateInfo info;

    /**
     * Creates a new OnlineCertificate instance.
     */
    public OnlineCertificate(byte[] data) {
        if (data.length != 848) { // 8 + 32 + 808 = 848
            throw new SecurityException("Data length is incorrect!");
        }

        if (!(new String(data, 0, 4)).equals("OCRT")) {
            throw new SecurityException("Type indicator is incorrect!");
        }

        /*
         * Version is encoded as a 4 character string. The supported version for OnlineCertificate
         * is "0200".
         */

        if (!(new String(data, 4, 4)).equals("0200")) {
            throw new SecurityException("Version number is incorrect!");
        }

        // Extract the Hash of the 'authority' certificate
        System.arraycopy(data, 8, subjectHash, 0, 32);

        // Extract the certificate info
        byte[] certinfo = new byte[808];
        System.arraycopy(data, 40, certinfo, 0, 808);
        // CertificateInfo is built before the signature check, so its version check can throw
        // first; the signature it extracts sits at info offset 552, that is bytes 592 to 847 of
        // data.
        info = new CertificateInfo(this, certinfo);

        // Extract the content to verify
        byte[] content = new byte[592]; // 40 + 552 = 592
        // 592 = 40 bytes of header and hash + the first 552 info bytes (version, owner ID, issuer
        // hash, issuer name, modulus), i.e. everything except the signature itself.
        System.arraycopy(data, 0, content, 0, 592);

        // Root public key modulus (placeholder)
        byte[] modulus  = new byte[] {
                0x00, 0x00
        };

        RSAPublicKey pub = new RSAPublicKey( new BigInteger( modulus ),
                                             new BigInteger( new byte[] { 0x01,0x00,0x01 } )
        );
        Signature sig = null;
        try {
            sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(pub);
            sig.update(content);

            if (sig.verify(info.signature) == false) {
                throw new SecurityException("OnlineCertificate Verification Failed!");
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new SecurityException("NoSuchAlgorithmException");
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            throw new SecurityException("InvalidKeyException");
        } catch (SignatureException e) {
            e.printStackTrace();
            throw new SecurityException("SignatureException");
        }
    }

    public final int getOwnerID() {
        return info.ownerId;
    }


    public final RSAPublicKey getOwnerPublicKey() {
        // A new key object is built on each call from the owner modulus and the public exponent
        // 65537.
        return new RSAPublicKey( info.ownerModulus, new BigInteger( new byte[] {0x01,0x00,0x01} ));
    }

    /**
     * Unlike the constructor, failures here are printed and reported as false instead of being
     * thrown.
     */
    public final boolean verify(byte[] data, byte[] sigdata) {
        Signature sig = null;
        try {
            sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(getOwnerPublicKey());
            sig.update(data);
            return sig.verify(sigdata);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        return false;
    }

}
