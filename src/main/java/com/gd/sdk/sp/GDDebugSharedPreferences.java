/*
 * Wraps one private preferences file holding a boolean debug flag and a JSON map from method name
 * to GDDebugParent. addRequiredMethod reads the whole map, appends one timestamped call to that
 * method's list, and writes everything back synchronously. Each call therefore costs a full parse
 * and rewrite.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gd.sdk.dto.GDDebugChild;
import com.gd.sdk.dto.GDDebugParent;
import com.gd.sdk.util.GDTimeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Debug switch and the record of the required SDK calls the game has made: one GDDebugParent per
 * method, whose debugChildren holds the JSON list of its calls (time and params).
 */
public class GDDebugSharedPreferences {

    /**
     * Each method-name constant has a matching _EXPLAIN label.
     */
    public static final String GD_NEW_ROLE = "valvivikNewRoleName";
    public static final String GD_NEW_ROLE_EXPLAIN = "創建角色";
    public static final String GD_SELECT_ROLE = "valvivikSaveRoleName";
    public static final String GD_SELECT_ROLE_EXPLAIN = "保存角色";
    public static final String GD_AF_PURASE = "adPurchaseEvent";
    public static final String GD_AF_PURASE_EXPLAIN = "儲值事件";
    public static final String GD_AF_INIT = "GDAppsFyler.init";
    public static final String GD_AF_INIT_EXPLAIN = "AppsFlyer初始化";

    private static final String FILE_NAME = "gd_debug_sp";
    private static final String IS_SDK_DEBUG = "is_sdk_debug";
    private static final String REQUIRED_METHODS = "required_methods";

    private SharedPreferences mSharedPreferences;

    public GDDebugSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setSDKDebug(boolean isSDKDebug) {
        // commit writes synchronously, unlike apply, which writes in the background.
        mSharedPreferences.edit().putBoolean(IS_SDK_DEBUG, isSDKDebug).commit();
    }

    public boolean isSDKDebug() {
        // Off until set to true.
        return mSharedPreferences.getBoolean(IS_SDK_DEBUG, false);
    }

    public void addRequiredMethod(String method, String explain, String params) {
        // Starts from an empty map on the first call; LinkedHashMap keeps methods in the order
        // they were first recorded.
        LinkedHashMap<String, GDDebugParent> parents = JSON.parseObject(
                mSharedPreferences.getString(REQUIRED_METHODS, "{}"),
                new TypeReference<LinkedHashMap<String, GDDebugParent>>() {
                });
        GDDebugParent parent = parents.get(method);
        List<GDDebugChild> children = new ArrayList<>();
        if (parent == null) {
            // A method seen for the first time has no stored children, so its list starts empty.
            parent = new GDDebugParent(method, explain, true, null);
            parents.put(method, parent);
        } else {
            // Children are kept as a JSON string inside the parent, so they are parsed here and
            // serialized again below.
            children = JSON.parseArray(parent.getDebugChildren(), GDDebugChild.class);
        }
        GDDebugChild child = new GDDebugChild(GDTimeUtil.getTimestamp(), params);
        child.setMethod(method);
        child.setInstructions(explain);
        children.add(child);
        parent.setDebugChildren(JSON.toJSONString(children));
        // Example: two calls for valvivikNewRoleName leave one parent under that key whose
        // debugChildren string holds two entries, oldest first.
        mSharedPreferences.edit().putString(REQUIRED_METHODS, JSON.toJSONString(parents)).commit();
    }
}
