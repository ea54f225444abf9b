/*
 * Serialises the map from intentMap with fastjson, so params {k=v} come back as {"k":"v"}.
 */
package com.gd.platform.activity;

import com.alibaba.fastjson.JSON;

/**
 * A plugin activity of the test's own, for GDSDK.valvivikObject: it answers (code 10) with the
 * params it was given.
 */
public class GdTestObjectActivity extends GdProxyActivity {
    @Override
    protected void onProxyCreate() {
        report(10, JSON.toJSONString(intentMap()));
    }
}
