package com.gd.platform.activity;

/**
 * Stand-in for the plugin's check of unconsumed purchases: as nothing is paid here, there is none
 * to deliver, and nothing is reported.
 */
public class GdCheckPurchaseActivity extends GdProxyActivity {

    @Override
    protected void onProxyCreate() {
    }
}
