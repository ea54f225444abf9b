/*
 * One callback that hands data over as a single string.
 */
package com.gd.sdk.listener;

public interface ValvivikObjectListener {
    void onObject(String data);
}
