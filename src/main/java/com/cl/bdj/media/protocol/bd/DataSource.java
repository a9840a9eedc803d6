/*
 * Supplies "bd" as the source protocol name that the BDJDataSourceImpl base asks for.
 */
package com.cl.bdj.media.protocol.bd;

import com.cl.bdj.media.BDJDataSourceImpl;

public class DataSource extends BDJDataSourceImpl {

    @Override
    protected String getSourceProtocol() {
        return "bd";
    }
}
