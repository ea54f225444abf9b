/*
 * One callback with an int code for the share's outcome.
 */
package com.gd.sdk.listener;

public interface ValvivikFacebookShareListener {
    void onFacebookShare(int code);
}
