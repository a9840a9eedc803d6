/*
 * Immutable RSA public key, made of a modulus and an exponent, that java.security.Signature can
 * use. getEncoded builds its X.509 SubjectPublicKeyInfo DER form with the JDK's internal
 * sun.security.util encoders.
 */
package com.cl.bdj.security;

import java.math.BigInteger;

import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;
import sun.security.x509.AlgorithmId;

public final class RSAPublicKey implements java.security.interfaces.RSAPublicKey {

    private final BigInteger modulus;
    private final BigInteger publicExponent;

    public RSAPublicKey(BigInteger modulus, BigInteger publicExponent) {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
    }

    @Override
    public final String getAlgorithm() {
        return "RSA";
    }

    @Override
    public final byte[] getEncoded() {
        // field 0: algorithm identifier (rsaEncryption OID with NULL parameters)
        // field 1: RSAPublicKey.modulus
        // field 2: RSAPublicKey.exponent

        try {
            // One DerOutputStream is reused throughout; each reset after toByteArray empties it so
            // the next structure starts clean.
            DerOutputStream tmp = new DerOutputStream();

            // algid field
            tmp.putOID(AlgorithmId.RSAEncryption_oid);
            DerValue algid = new DerValue(tmp.toByteArray());
            tmp.reset();

            // Null
            tmp.putSequence(new DerValue[] { algid, new DerValue(new byte[] { 0x05,0x00 }) });
            DerValue algorithm = new DerValue(tmp.toByteArray());
            tmp.reset();

            // public
            tmp.putSequence(new DerValue[] { new DerValue(DerValue.tag_Integer, modulus.toByteArray()),
                              new DerValue(DerValue.tag_Integer, publicExponent.toByteArray()) });
            // BigInteger.toByteArray gives minimal two's-complement bytes, adding a leading zero
            // when the top bit is set, so both INTEGERs encode as positive.
            byte[] publickey = tmp.toByteArray();
            tmp.reset();
            // The modulus/exponent sequence becomes the content of a DER BIT STRING, which starts
            // with an unused-bits count byte.
            tmp.putBitString(publickey);
            DerValue public_key = new DerValue(tmp.toByteArray());
            tmp.reset();

            tmp.putSequence(new DerValue[] { algorithm, public_key });

            // X509Key
            return tmp.toByteArray();
        } catch (Exception e) {
            // Any encoding failure returns null instead of throwing, so callers must handle a null
            // encoding.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509"; // ASN.1 - DER
    }

    @Override
    public final BigInteger getModulus() {
        return modulus;
    }

    @Override
    public final BigInteger getPublicExponent() {
        return publicExponent;
    }

}
