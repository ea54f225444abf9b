/*
 * Receives the outcome of a login after the pool server check.
 */
package com.sybevio.app.sdk.framework;

public interface PoolLoginListener {
    /**
     * info carries the pool user (getUserId) and the game's custom string.
     */
    void onLoginSuccess(PoolLoginInfo info);

    void onLoginFailed(String msg);
}
