/*
 * Keeps a map of CacheBean entries, keyed by each bean's mEventKey, stored as a single JSON string
 * in a private preferences file. saveCacheBeanToMap reads the whole map through getCacheMap, adds
 * or replaces one entry, then writes the whole map back with apply.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gd.sdk.appsflyer.dto.CacheBean;

import java.util.HashMap;

/**
 * AppsFlyerActive-Invite-Code
 */
public class GDAFActiveInviteSharedPreferences {

    private static final String GD_APPSFLYER_SP = "gd_appsflyer_sp";
    private static final String ACTIVE_INVITE_CACHE_MAP = "active_invite_cache_map";

    private SharedPreferences mSharedPreferences;

    public GDAFActiveInviteSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(GD_APPSFLYER_SP, Context.MODE_PRIVATE);
    }

    public HashMap<String, CacheBean> getCacheMap() {
        // A missing key falls back to "{}", which parses to an empty map; if parsing still yields
        // null, an empty map is stored and returned, so callers always get a map.
        String activeInviteCacheMap = mSharedPreferences.getString(ACTIVE_INVITE_CACHE_MAP, "{}");
        HashMap<String, CacheBean> result = JSON.parseObject(activeInviteCacheMap, new TypeReference<HashMap<String, CacheBean>>() {
        });
        if (result == null) {
            result = new HashMap<>();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(ACTIVE_INVITE_CACHE_MAP, JSON.toJSONString(result));
            editor.apply();
        }

        return result;
    }

    public void saveCacheBeanToMap(CacheBean cacheBean) {
        HashMap<String, CacheBean> cacheMap = getCacheMap();
        // A bean whose mEventKey is already present overwrites the earlier entry.
        cacheMap.put(cacheBean.mEventKey, cacheBean);

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(ACTIVE_INVITE_CACHE_MAP, JSON.toJSONString(cacheMap));
        edit.apply();
    }
}
