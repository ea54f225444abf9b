package com.gd.sdk.action;

import android.content.Context;

import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.util.ResLoader;

import java.util.Map;

import org.junit.Test;

import host.AppTest;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GDCheckVersionActionTest extends AppTest {

    private Map<?, ?> reply(GDCheckVersionAction action, int code, String data) {
        GDData[] got = {null};
        action.addObserver((o, arg) -> got[0] = (GDData) arg);
        action.notifySuccess(1, code, "{\"code\":" + code + ",\"message\":\"m\"" + (data == null ? "" : ",\"data\":" + data) + "}");
        return (Map<?, ?>) got[0].getData();
    }

    private static String config(int packageUpdate, int showView, String more) {
        return "{\"packageUpdate\":" + packageUpdate + ",\"showPackageUpdateView\":" + showView
                + ",\"updateContent\":\"\",\"newestPackageVersion\":101,\"isShowFb\":1,\"sdkNewestVersion\":2"
                + ",\"showNotice\":0" + more + "}";
    }

    @Test
    public void parsesTheConfigReply() {
        Context context = Host.app();
        GDConfigSharedPreferences sp = GDLib.getInstance().getConfigSP(context);
        GDVersionInfo info = (GDVersionInfo) reply(new GDCheckVersionAction(context), 1000, config(1, 1,
                ",\"sdkUpdate\":1,\"sdkUpdateUrl\":\"http://u/p.apk\",\"sdkFileKey\":\"k\",\"fileName\":\"p.apk\""
                        + ",\"fileSize\":9,\"isAppointLanguage\":1,\"language\":\"zh_TW\",\"refundOn\":\"1\"")).get("versionInfo");
        assertEquals(ResLoader.getString(context, "gd_prompt_content"), info.getUpdateContent());
        assertEquals("http://u/p.apk", info.getSdkUpdateUrl());
        assertEquals(9, info.getFileSize());
        assertEquals("zh_TW", sp.getLanguage());
        assertEquals(1, sp.getRefundOn());
        assertEquals(1, sp.getIsShowFb());

        // an optional update gets the default text; a reply that pins no language releases it
        info = (GDVersionInfo) reply(new GDCheckVersionAction(context), 1000,
                config(1, 0, ",\"sdkUpdate\":0,\"isAppointLanguage\":0")).get("versionInfo");
        assertEquals(ResLoader.getString(context, "gd_version_update_default"), info.getUpdateContent());
        assertNull(sp.getLanguage());

        // any other code: no version info, the error text
        Map<?, ?> map = reply(new GDCheckVersionAction(context), 1001, null);
        assertNull(map.get("versionInfo"));
        assertEquals(ResLoader.getString(context, "gd_update_error_content"), map.get("message"));
    }
}
