package org.bluray.storage;

import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.media.MediaErrorHandler;

/**
 * Process-wide singleton that reports space for the persistent and binding unit data areas through
 * BDJVFSHelper.
 */
public class StorageManager {
    /**
     * object for synchronization
     */
    private static Object lock = new Object();

    /**
     * instance of storageManager
     */
    private static StorageManager instance = null;
    
    /**
     * instance of bdjvfs helper used to accessing the Persistent and Binding Unit archives
     */
    private BDJVFSHelper bdjvfsHelper = null;

// **************************************************************************
//                              Construct
// **************************************************************************
    /**
     * Retrieves the StorageManager instance.
     */
    public static StorageManager getInstance() {
        // Creation is guarded by lock so concurrent first calls share one instance. instance is
        // assigned only here and never reset, so reading it after the block is consistent.
        synchronized (lock) {
            if (instance == null) {
                instance = new StorageManager();
            }
        }

        return instance;
    }

    /**
     * Instantiates a new <code>StorageManager</code>.
     */
    protected StorageManager() {
        bdjvfsHelper = BDJVFSHelper.getInstance();
    }

// **************************************************************************
//                              public method
// **************************************************************************
    /**
     * Retrieves the status and available space
     * of the Binding Unit Data Area.
     */
    public DataAreaInfo getBindingunitDataAreaInfo() {
        // Selector 3 is passed for the binding unit area and 2 for the persistent area. Both go
        // through queryDataAreaInfo.
        return queryDataAreaInfo(3);
    }

    /**
     * Retrieves the status and available space of
     * the Persistent Area of the optical disc.
     */
    public DataAreaInfo getPersistentDataAreaInfo() {
        return queryDataAreaInfo(2);
    }
    
// **************************************************************************
//                              private method
// **************************************************************************
    /**
     * re-usable method to retrieve data area information.
     * 
     * @param dataArea
     *            depending on the current value, return info about persistent space of binding unit
     *            data area
     * 
     * @return requested data area info, or null on failure.
     */
    private DataAreaInfo queryDataAreaInfo(int dataArea) {
        DataAreaInfo info = null;
        String path      = null;
        int ret;

        path = bdjvfsHelper.getStorageRoot(dataArea);

        long totalSpace = bdjvfsHelper.getDirTotalSpace(path);
        
        long freeSpace  = bdjvfsHelper.getDirFreeSpace(path);

        // The result code is read once, after both size queries. On failure the sizes are
        // discarded, the error is traced and null is returned, so callers must handle null.
        ret = bdjvfsHelper.getResult();
        if (MediaErrorHandler.isSucceeded(ret)) {
            info = new DataAreaInfoImp(totalSpace, freeSpace);
        } else {
            MediaErrorHandler.errorTrace(ret);
        }
        
        return info;
     }
}
