/*
 * Runs once per process start. It first starts the channel proxy, then requests the device
 * identifiers, which come back later through a listener rather than as a return value.
 */
package com.sybevio.app.sdk.application;

import android.app.Application;

import com.bun.miitmdid.core.IdentifierProvider;
import com.sybevio.app.sdk.PoolProxyChannel;

/**
 * The app's Application (manifest): starts the channel proxy and asks the MSA SDK for the device
 * ids, which PoolIdentifierListener keeps in PoolReport.
 */
public class PoolBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PoolProxyChannel.getInstance().applicationStart(this);
        IdentifierProvider.requestIds(this, new PoolIdentifierListener());
    }
}
