/*
 * One callback with a pay success flag and an int point value.
 */
package com.gd.sdk.listener;

public interface ValvivikPayListener {
    void onPayResult(boolean paySuccess, int point);
}
