/*
 * Immutable result of order creation; products stays a JSON string for the channel to parse.
 */
package com.sybevio.app.sdk.framework;

/**
 * An order the pool server created: its id, and the channel's products as JSON keyed by product
 * id, each with "amount" and "name".
 */
public class PoolPayOrderInfo {

    private final String orderId;
    /**
     * E.g. {"p1":{"amount":"6","name":"Gems"}} for a single product.
     */
    private final String products;

    public PoolPayOrderInfo(String orderId, String products) {
        this.orderId = orderId;
        this.products = products;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProducts() {
        return products;
    }
}
