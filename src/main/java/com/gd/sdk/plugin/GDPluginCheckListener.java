/*
 * One callback that reports whether the plugin check succeeded.
 */
package com.gd.sdk.plugin;

public interface GDPluginCheckListener {
    void onLoadCheckPlugin(boolean isSuccess);
}
