/*
 * Tells the LayaAir runtime which folder to use for its cache, under the host activity's app
 * cache.
 */
package com.raldeto.ixx;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * What the LayaAir engine asks of the app: where to keep its cache.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {

    private final Activity activity;

    public RuntimeProxy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getCacheDir() {
        // This only builds the path; the laya folder is not created here.
        return activity.getCacheDir().getAbsolutePath() + "/laya";
    }
}
