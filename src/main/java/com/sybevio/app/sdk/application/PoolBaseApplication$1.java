package com.sybevio.app.sdk.application;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.sybevio.app.sdk.framework.PoolReport;

class PoolBaseApplication$1
        implements IIdentifierListener {
    PoolBaseApplication$1(PoolBaseApplication application) {
    }

    /**
     * Copies the device IDs into PoolReport only when a supplier is given; isSupport is not
     * checked, so a null supplier leaves earlier values.
     */
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier != null) {
            PoolReport.oaid = _supplier.getOAID();
            PoolReport.vaid = _supplier.getVAID();
            PoolReport.aaid = _supplier.getAAID();
        }
    }
}
