/*
 * Holds the total and free space figures of one storage data area, fixed at construction;
 * StorageManager creates one only after both figures were read without error.
 */
package org.bluray.storage;

public class DataAreaInfoImp implements DataAreaInfo {

    private long freeSpace;
    private long totalSpace;

    //------------------------------------------------------------------------
    public DataAreaInfoImp(long totalSpace, long freeSpace) {
        this.totalSpace = totalSpace;
        this.freeSpace = freeSpace;
    }
    
    //------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see org.bluray.storage.DataAreaInfo#getFreeSpace()
     */
    public long getFreeSpace() {
        return this.freeSpace;
    }
    

    //------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see org.bluray.storage.DataAreaInfo#getTotalSpace()
     */
    public long getTotalSpace() {
        return this.totalSpace;
    }
}
