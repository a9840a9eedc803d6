/*
 * Orders Long values from largest to smallest, so sorting 3, 7, 5 gives 7, 5, 3; any non-Long
 * element throws ClassCastException.
 */
package com.cl.bdj.appmanager;

import java.util.Comparator;

final class DescendingLongComparator implements Comparator{
    public final int compare(Object object1, Object object2) {
        long val1 = ((Long)object1).longValue();
        long val2 = ((Long)object2).longValue();
        
        if (val1 < val2) return 1;
        if (val1 > val2) return -1;

        return 0;
    }
}
