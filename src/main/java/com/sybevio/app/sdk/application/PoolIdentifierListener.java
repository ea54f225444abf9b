/*
 * Receives the identifier supplier and keeps its OAID, VAID and AAID in the static fields of
 * PoolReport, where later pool server requests such as the login check and order creation read the
 * OAID.
 */
package com.sybevio.app.sdk.application;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.sybevio.app.sdk.framework.PoolReport;

class PoolIdentifierListener implements IIdentifierListener {

    /**
     * Copies the device IDs into PoolReport only when a supplier is given; isSupport is not
     * checked, so a null supplier leaves earlier values.
     */
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier != null) {
            PoolReport.oaid = supplier.getOAID();
            PoolReport.vaid = supplier.getVAID();
            PoolReport.aaid = supplier.getAAID();
        }
    }
}
