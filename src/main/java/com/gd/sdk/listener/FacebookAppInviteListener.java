/*
 * One callback that receives a result code and a message string.
 */
package com.gd.sdk.listener;

public interface FacebookAppInviteListener {
    void onResult(int code, String msg);
}
