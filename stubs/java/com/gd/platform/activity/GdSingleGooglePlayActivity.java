package com.gd.platform.activity;

/**
 * Stand-in for the plugin's single-item Google Play purchase; billing as GdPayActivity.
 */
public class GdSingleGooglePlayActivity extends GdPayActivity {
}
