/*
 * Keeps user, role and resource records in pairs of local stores and in config preferences,
 * reached through one lazily created shared instance. Each DB class is opened twice, once with
 * false and once with true. Every save and update writes to both stores. Every read tries the
 * false store first, falls back to the true store, and copies a record found there back into the
 * false store. A record is missing only when both stores lack it, and then the getters return
 * null.
 */
package com.gd.sdk;

import android.content.Context;

import com.gd.sdk.db.GDInfoUserDB;
import com.gd.sdk.db.GDResDB;
import com.gd.sdk.db.GDRoleIdDb;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

public class GDLib {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static GDLib instance;

    private GDLib() {

    }

    /**
     * The constructor is private, so this is the only way to obtain an instance; once created,
     * every call returns that same object.
     */
    public static GDLib getInstance() {
        if (instance == null) {
            instance = new GDLib();
        }
        return instance;
    }

    /**
     * 持久化保存用户信息
     *
     * @param context
     * @param infoUser
     */
    public void saveUserInfo(Context context, GDInfoUser infoUser) {
        // 记录免登录状态
        getInstance().getConfigSP(context).setLoginFree(true);
        // 持久化保存用户信息
        GDInfoUserDB gdInfoUserDBawareness = new GDInfoUserDB(context, false);
        // The same record goes to both stores, so either one can later restore the other through
        // getUserInfo.
        gdInfoUserDBawareness.save(infoUser);
        GDInfoUserDB gdInfoUserDBabsolute = new GDInfoUserDB(context, true);
        gdInfoUserDBabsolute.save(infoUser);
    }

    /**
     * 获取用户保存信息
     *
     * @param context
     */
    public GDInfoUser getUserInfo(Context context) {
        GDInfoUserDB gdInfoUserDBawareness = new GDInfoUserDB(context, false);
        GDInfoUser gdInfoUserawareness = gdInfoUserDBawareness.query();
        // Only an empty false store triggers the fallback; if it holds a record, the true store is
        // not read at all.
        if (gdInfoUserawareness == null) {
            GDInfoUserDB gdInfoUserDBabsolute = new GDInfoUserDB(context, true);
            GDInfoUser gdInfoUserabsolute = gdInfoUserDBabsolute.query();
            if (gdInfoUserabsolute != null) {
                // Copies the fallback record back, so the next call finds it directly in the false
                // store.
                gdInfoUserDBawareness.save(gdInfoUserabsolute);
            }
            return gdInfoUserabsolute;
        }
        return gdInfoUserawareness;
    }

    /**
     * 更新用户保存信息
     *
     * @param context
     * @param userid
     * @param infoUser
     */
    public void updateUserInfo(Context context, String userid, GDInfoUser infoUser) {
        GDInfoUserDB gdInfoUserDBawareness = new GDInfoUserDB(context, false);
        // Both stores change together; otherwise getUserInfo, which prefers the false store, could
        // return an outdated copy.
        gdInfoUserDBawareness.update(userid, infoUser);
        GDInfoUserDB gdInfoUserDBabsolute = new GDInfoUserDB(context, true);
        gdInfoUserDBabsolute.update(userid, infoUser);
    }

    /**
     * 保存角色信息
     *
     * @param context
     * @param infoRoleId
     */
    public void saveRoleInfo(Context context, GDRoleIdInfo infoRoleId) {
        // 持久化保存角色信息
        GDRoleIdDb gdRoleIdDbawareness = new GDRoleIdDb(context, false);
        gdRoleIdDbawareness.save(infoRoleId);
        GDRoleIdDb gdRoleIdDbabsolute = new GDRoleIdDb(context, true);
        gdRoleIdDbabsolute.save(infoRoleId);
    }

    /**
     * 获取角色保存信息
     *
     * @param context
     */
    public GDRoleIdInfo getRoleInfo(Context context, String userid) {
        GDRoleIdDb gdRoleIdDbawareness = new GDRoleIdDb(context, false);
        // Same fallback and copy-back as getUserInfo, but keyed by userid.
        GDRoleIdInfo gdRoleIdInfoawareness = gdRoleIdDbawareness.query(userid);
        if (gdRoleIdInfoawareness == null) {
            GDRoleIdDb gdRoleIdDbabsolute = new GDRoleIdDb(context, true);
            GDRoleIdInfo gdRoleIdInfoabsolute = gdRoleIdDbabsolute.query(userid);
            if (gdRoleIdInfoabsolute != null) {
                gdRoleIdDbawareness.save(gdRoleIdInfoabsolute);
            }
            return gdRoleIdInfoabsolute;
        }
        return gdRoleIdInfoawareness;
    }

    /**
     * 持久化保存资源信息
     *
     * @param context
     */
    public void saveResInfo(Context context, GDResInfo gdResInfo) {
        GDResDB gdResDBawareness = new GDResDB(context, false);
        gdResDBawareness.save(gdResInfo);
        GDResDB gdResDBabsolute = new GDResDB(context, true);
        gdResDBabsolute.save(gdResInfo);
    }

    /**
     * 获取保存的资源信息
     *
     * @param context
     */
    public GDResInfo getResInfo(Context context) {
        GDResDB gdResDBawareness = new GDResDB(context, false);
        GDResInfo gdResInfoawareness = gdResDBawareness.query();
        if (gdResInfoawareness == null) {
            GDResDB gdResDBabsolute = new GDResDB(context, true);
            GDResInfo gdResInfoabsolute = gdResDBabsolute.query();
            if (gdResInfoabsolute != null) {
                // Same copy-back rule as for users and roles, so a resource record found only in
                // the true store is restored to the false store.
                gdResDBawareness.save(gdResInfoabsolute);
            }
            return gdResInfoabsolute;
        }
        return gdResInfoawareness;
    }

    public GDConfigSharedPreferences getConfigSP(Context context) {
        // Builds a new preferences wrapper on each call; GDLib keeps no reference to it.
        return new GDConfigSharedPreferences(context);
    }
}
