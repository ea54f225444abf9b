package com.appsflyer;

/**
 * Stand-in for the AppsFlyer SDK's event parameter names (the AppsFlyer SDK is not served here).
 */
public class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
}
