/*
 * Receives a broadcast, prints a notice and reports a logout through the shared PoolProxyChannel's
 * tokenReceive.
 */
package com.sybevio.app.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TokenReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("poolsdk-收到token过期回调，去登出");
        PoolProxyChannel.getInstance().tokenReceive();
    }

}
