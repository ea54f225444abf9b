/*
 * No-argument callback; GDCSUitl opens the customer service screen from it.
 */
package com.gd.sdk.plugin;

public interface GDSDKCheckListener {
    void onSDKCheck();
}
