/*
 * One callback with an int error code for a failed plugin load.
 */
package com.gd.sdk.plugin;

public interface GDPluginLoadErrorCallback {
    void onPluginLoadError(int errorCode);
}
