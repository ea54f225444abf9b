package com.gd.platform.activity;

import java.util.Map;

/**
 * Stand-in for the plugin's Facebook link share: the person posts it, so a content with a link or
 * an image is shared (1), one without either fails (-1).
 */
public class GdFacebookShareActivity extends GdProxyActivity {

    @Override
    protected void onProxyCreate() {
        Map<String, String> content = intentMap();
        boolean shared = content.get("linkUrl") != null || content.get("imageURL") != null;
        report(9, shared ? "1" : "-1");
    }
}
