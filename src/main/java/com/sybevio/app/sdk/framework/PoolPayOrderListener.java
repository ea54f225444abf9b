/*
 * Receives the pool order created for a payment, or the failure message.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayOrderListener {
    void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo);

    void onCreateOrderFailed(String errorMsg);
}
