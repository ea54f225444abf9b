/*
 * Stores one user as JSON under the fixed key current in gd_user, so each save replaces the last
 * one and query reads it back.
 */
package com.gd.sdk.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.dto.GDInfoUser;

/**
 * The user of the last login, kept for login-free start.
 */
public class GDInfoUserDB {

    private static final String KEY = "current";
    private GDDBHelper helper;

    public GDInfoUserDB(Context context, boolean isAbsolute) {
        helper = new GDDBHelper(context, isAbsolute);
    }

    public void save(GDInfoUser user) {
        helper.put("gd_user", KEY, JSON.toJSONString(user));
    }

    public GDInfoUser query() {
        return JSON.parseObject(helper.get("gd_user", KEY), GDInfoUser.class);
    }

    /**
     * Replaces the stored user only when it is the user with this id.
     */
    public void update(String userid, GDInfoUser user) {
        GDInfoUser saved = query();
        // Nothing is written when no user is stored, the id is null, or the stored user has
        // another id; for example, update("a", u) with user b stored leaves b in place.
        if (saved != null && userid != null && userid.equals(saved.getUserid())) {
            save(user);
        }
    }
}
