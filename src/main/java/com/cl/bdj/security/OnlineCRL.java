/*
 * Parses a 2048-byte online revocation list after checking its "OCRL" type and "0200" version. It
 * keeps the 32-byte digest and hands the remaining 2008 bytes to RevocationList. verify then
 * searches that list's entries by organization ID.
 */
package com.cl.bdj.security;

import com.cl.bdj.helper.BDJMessageHelper;

public class OnlineCRL {

    public final RevocationList m_Revocation;

    // ------------------------------------------------------------------------
    /**
     * Creates a new OnlineCRL instance.
     */
    public OnlineCRL(byte[] data) {
        if (data.length != 2048) {
            throw new SecurityException("Data length is incorrect!");
        }

        if (!(new String(data, 0, 4)).equals("OCRL")) {
            throw new SecurityException("Type indicator is incorrect!");
        }

        /*
         * Version is encoded as a 4 character string. The supported version for OnlineCRL is
         * "0200".
         */

        if (!(new String(data, 4, 4)).equals("0200")) {
            throw new SecurityException("Version number is incorrect!");
        }

        // digest is declared further down, but as a field initializer it is allocated before this
        // constructor body runs.
        System.arraycopy(data, 8, digest, 0, 32);
        byte[] rev = new byte[data.length - 40];
        System.arraycopy(data, 40, rev, 0, rev.length);

        // Parse the revocation list
        m_Revocation = new RevocationList(this, rev);
    }

    /**
     * Returns false only when the first entry with this ID has a nonzero timestamp that the
     * message helper rejects; an empty list, no matching ID, or a zero timestamp all give true.
     */
    public boolean verify(int organization_id) {
        // Check if the revocation list is empty
        if (m_Revocation.count == 0) {
            return true;
        }

        boolean result = true;
        BDJMessageHelper helper = BDJMessageHelper.getInstance();

        for (int i = 0; i < m_Revocation.count; i++) {
            if (organization_id == m_Revocation.entries[i].id) {
                if (0 == m_Revocation.entries[i].timestamp) {
                    result = true;
                    break;
                } else {
                    result = helper.isTimeStampValid(m_Revocation.entries[i].timestamp);
                    break;
                }
            }
        }

        return result;
    }

    private final byte[] digest = new byte[32];

}
