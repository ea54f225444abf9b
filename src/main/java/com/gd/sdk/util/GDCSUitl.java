/*
 * Holds a context and a params map. show lets GDPluginCheck run first, and starts the plugin's
 * GD_CS_CLASS activity with those params only from its onSDKCheck callback.
 */
package com.gd.sdk.util;

import android.content.Context;

import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.plugin.GDPluginCheck;
import com.gd.sdk.plugin.GDSDKCheckListener;

import java.util.HashMap;

/**
 * Opens the plugin's customer service center, with the game's params (e.g. serverCode).
 */
public class GDCSUitl {

    private Context context;
    private HashMap<String, String> params = new HashMap<>();

    public GDCSUitl(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole map rather than merging, and returns this so it can be chained before
     * show.
     */
    public GDCSUitl setParams(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public void show() {
        new GDPluginCheck(context, new GDSDKCheckListener() {
            @Override
            public void onSDKCheck() {
                GDPluginActivityHelper.startActivity(context, GDConstants.GD_CS_CLASS, params);
            }
        }).show();
    }
}
