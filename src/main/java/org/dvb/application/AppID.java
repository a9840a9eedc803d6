/*
 * Holds two ints, oid and aid, compared field by field.
 */
package org.dvb.application;

public class AppID {

    private int aid = 0;

    private int oid = 0;

    public AppID(int oid, int aid) {
        this.oid = oid;
        this.aid = aid;
    }

    public boolean equals(Object o) {
        if (o instanceof AppID) {
            AppID appId = (AppID) o;
            if (oid == appId.oid && aid == appId.aid) {
                return true;
            }
        }
        return false;
    }

    public int getAID() {
        return this.aid;
    }

    public int getOID() {
        return this.oid;
    }

    public int hashCode() {
        // Equal IDs give equal hashes; for oid 1 and aid 3 the hash is 1 ^ 3 = 2.
        return oid ^ aid;
    }

    public String toString() {
        // oid goes above the low 16 bits: oid 1 with aid 0x4000 gives 0x14000, printed as "14000".
        long low = ((long) oid) << 16;
        long hexIndex = low + aid;
        return Long.toHexString(hexIndex);
    }
}
