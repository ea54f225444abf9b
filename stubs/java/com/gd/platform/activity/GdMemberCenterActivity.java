package com.gd.platform.activity;

/**
 * Stand-in for the plugin's member center: the person closes it ("close") unless a test sets
 * another choice ("logout").
 */
public class GdMemberCenterActivity extends GdProxyActivity {

    public static String choice = "close";

    @Override
    protected void onProxyCreate() {
        if (checkSession()) {
            report(7, choice);
        }
    }
}
