/*
 * Holds a 296-byte online signature: a 40-byte header ("OSIG", version "0200", 32-byte hash)
 * followed by a 256-byte RSA signature. verify checks that signature with SHA1withRSA over the
 * caller's data followed by that header, so the header is part of the signed message.
 */
package com.cl.bdj.security;

import java.io.ByteArrayOutputStream;
import java.security.Signature;

public final class OnlineSignature {

    private final byte[] header = new byte[40];
    private final byte[] signature = new byte[256];
    private final byte[] hash = new byte[32];

    /**
     * Creates a new OnlineSignature instance.
     */
    public OnlineSignature(byte[] data) {
        if (data.length != 296) {
            throw new SecurityException("Data length is incorrect");
        }

        if (!(new String(data, 0, 4)).equals("OSIG")) {
            throw new SecurityException("Type indicator is incorrect!");
        }

        /*
         * Version is encoded as a 4 character string. The supported version for OnlineSignature
         * is "0200".
         */
        if (!(new String(data, 4, 4)).equals("0200")) {
            throw new SecurityException("Version number is incorrect!");
        }

        // Extract the Hash
        System.arraycopy(data, 8, hash, 0, 32);

        // Extract data for verification
        System.arraycopy(data, 0, header, 0, 40);

        // Extract the signature
        System.arraycopy(data, 40, signature, 0, 256);
    }

    /**
     * Any exception, such as null data or an unusable key, yields false, so false does not tell a
     * bad signature apart from bad input.
     */
    public final boolean verify(byte[] data, RSAPublicKey pubKey) {
        Signature sig = null;
        try {
            sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(pubKey);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            bout.write(data);
            // Order matters: the data comes first, then the header; swapping them changes the
            // signed message and verification fails.
            bout.write(header);
            sig.update(bout.toByteArray());
            return sig.verify(signature);
        } catch (Exception e) {
        }

        return false;
    }

}
