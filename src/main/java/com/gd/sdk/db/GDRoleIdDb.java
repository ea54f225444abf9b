/*
 * Stores each GDRoleIdInfo as JSON in gd_role, keyed by its userId, so a later save for the same
 * user replaces the earlier role.
 */
package com.gd.sdk.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.dto.GDRoleIdInfo;

/**
 * The last role saved per user id.
 */
public class GDRoleIdDb {

    private GDDBHelper helper;

    public GDRoleIdDb(Context context, boolean isAbsolute) {
        helper = new GDDBHelper(context, isAbsolute);
    }

    public void save(GDRoleIdInfo roleInfo) {
        helper.put("gd_role", roleInfo.getUserId(), JSON.toJSONString(roleInfo));
    }

    public GDRoleIdInfo query(String userid) {
        // A null user id returns null without opening the database.
        return userid == null ? null : JSON.parseObject(helper.get("gd_role", userid), GDRoleIdInfo.class);
    }
}
