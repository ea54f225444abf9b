package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK's ids: open anonymous, vendor and app ids.
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
