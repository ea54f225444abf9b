/*
 * Callback for the channel's exit dialog, given a result code and message.
 */
package com.sybevio.app.sdk.framework;

public interface PoolExitDialogListener {
    void onDialogResult(int code, String msg);
}
