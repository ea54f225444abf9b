/*
 * Keeps a single GDResInfo as JSON under the fixed key current in gd_res; each save overwrites the
 * last, and query parses it back.
 */
package com.gd.sdk.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.util.dto.GDResInfo;

/**
 * The plugin's resource info, saved when the plugin is loaded.
 */
public class GDResDB {

    private static final String KEY = "current";
    private GDDBHelper helper;

    public GDResDB(Context context, boolean isAbsolute) {
        helper = new GDDBHelper(context, isAbsolute);
    }

    public void save(GDResInfo resInfo) {
        helper.put("gd_res", KEY, JSON.toJSONString(resInfo));
    }

    public GDResInfo query() {
        return JSON.parseObject(helper.get("gd_res", KEY), GDResInfo.class);
    }
}
