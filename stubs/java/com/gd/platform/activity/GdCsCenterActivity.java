package com.gd.platform.activity;

import java.util.Map;

/**
 * Stand-in for the plugin's customer service center: it opens with the game's params
 * (lastParams) and reports nothing.
 */
public class GdCsCenterActivity extends GdProxyActivity {

    public static Map<String, String> lastParams;

    @Override
    protected void onProxyCreate() {
        lastParams = intentMap();
    }
}
