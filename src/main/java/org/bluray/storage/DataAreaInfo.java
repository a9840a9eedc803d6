package org.bluray.storage;

/**
 * Size of a storage data area in bytes.
 */
public interface DataAreaInfo {

    /**
     * Bytes still free, in the same unit as getTotalSpace.
     */
    long getFreeSpace();

    long getTotalSpace();
}
