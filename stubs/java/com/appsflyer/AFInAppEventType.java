package com.appsflyer;

/**
 * Stand-in for the AppsFlyer SDK's event names (the AppsFlyer SDK is not served here).
 */
public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
