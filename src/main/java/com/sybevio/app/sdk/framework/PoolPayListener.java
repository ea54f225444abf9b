/*
 * Receives the outcome of a payment started through PoolSdkHelper.pay.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayListener {
    void onPaySuccess(String msg);

    void onPayFailed(String custom, String msg);
}
