/*
 * Callback through which U8Platform.exitSDK or U8SDK.onGameExit lets the game close.
 */
package com.raldeto.sdk.platform;

public interface U8ExitListener {
    /**
     * The channel lets the game exit (it may have asked the player first).
     */
    void onGameExit();
}
