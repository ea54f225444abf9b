/*
 * Process-wide static fields, null until the identifier listener fills them.
 */
package com.sybevio.app.sdk.framework;

/**
 * The device ids the MSA SDK supplies, sent with the pool server requests.
 */
public class PoolReport {
    public static String oaid;
    public static String vaid;
    public static String aaid;
}
