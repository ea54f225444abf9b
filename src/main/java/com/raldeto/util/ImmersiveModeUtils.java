/*
 * Sets the decor view's system UI flags for sticky full-screen. The LAYOUT_ flags lay the content
 * out as if the bars were absent, so it does not jump when they show or hide.
 */
package com.raldeto.util;

import android.view.View;

public class ImmersiveModeUtils {
    /**
     * Hides the status and navigation bars; they come back over the content on a swipe.
     */
    public static void setImmersiveMode(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
