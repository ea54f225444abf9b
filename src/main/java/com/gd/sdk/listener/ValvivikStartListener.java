/*
 * GdCheckVersionActivity calls onSuccess when startup completes, and onExit when it stops.
 */
package com.gd.sdk.listener;

public interface ValvivikStartListener {
    void onSuccess();

    void onExit();
}
