package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK's callback (the MSA SDK is not served here).
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
