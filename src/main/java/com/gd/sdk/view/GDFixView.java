/*
 * Keeps one process-wide GDViewConfig and records the screen size on it. init stores the given
 * config and writes the current display size into it. If init was never called, getViewConfig
 * builds a default from GDConstants' design sizes on first use.
 */
package com.gd.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.gd.sdk.util.GDConstants;

/**
 * Holds the view config that GDFixHelper scales against; GDBaseActivity sets it up.
 */
public class GDFixView {

    private static GDFixView instance;
    private GDViewConfig viewConfig;

    public static GDFixView getInstance() {
        if (instance == null) {
            instance = new GDFixView();
        }
        return instance;
    }

    public void init(Context context, GDViewConfig config) {
        viewConfig = config;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The screen size is read only here, so a later rotation or size change is not seen until
        // init runs again.
        viewConfig.setScreen(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The config set by init, else one with GDConstants' design sizes for this context's screen.
     */
    public GDViewConfig getViewConfig(Context context) {
        // The first caller's context fixes the screen size; later contexts are ignored once a
        // config exists.
        if (viewConfig == null) {
            GDViewConfig config = new GDViewConfig();
            config.setDesignWidth((int) GDConstants.designWidth);
            config.setDesignHeight((int) GDConstants.designHeight);
            config.setDesignInnerWidth((int) GDConstants.designWindowWidth);
            config.setDesignInnerHeight((int) GDConstants.designWindowHeight);
            init(context, config);
        }
        return viewConfig;
    }
}
