/*
 * One callback with a success flag, a URL and an info string.
 */
package com.gd.sdk.listener;

public interface ValvivikInviteLinkListener {
    void onResult(boolean success, String url, String info);
}
