/*
 * Feeds canned config replies straight into GDCheckVersionAction.notifySuccess and reads what its
 * observers receive. It then posts real requests to LoopbackServer to see how a success, a retried
 * failure and a non-JSON body set the flag of the GDData passed to observers. It also checks that
 * a GDData survives a Parcel. Parsing a reply also writes the language, refund and Facebook flags
 * into GDConfigSharedPreferences, which the first test reads back.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.os.Parcel;

import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.http.GDHttpBody;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.util.MD5;
import com.gd.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import host.AppTest;
import host.Host;
import host.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GDCheckVersionActionTest extends AppTest {

    /**
     * The observer is added before notifySuccess and got[0] is read right after, so delivery here
     * is synchronous; the returned map is the GDData's data.
     */
    private Map<?, ?> reply(GDCheckVersionAction action, int code, String data) {
        GDData[] got = {null};
        action.addObserver((o, arg) -> got[0] = (GDData) arg);
        // With data null the "data" key is left out; for example, code 1001 gives
        // {"code":1001,"message":"m"}.
        action.notifySuccess(1, code, "{\"code\":" + code + ",\"message\":\"m\"" + (data == null ? "" : ",\"data\":" + data) + "}");
        return (Map<?, ?>) got[0].getData();
    }

    /**
     * Only packageUpdate and showPackageUpdateView vary, and updateContent is always empty; more
     * is inserted before the closing brace, so it must start with a comma.
     */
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
        // With showPackageUpdateView 1 and an empty updateContent, the text is taken from the
        // gd_prompt_content resource.
        assertEquals(ResLoader.getString(context, "gd_prompt_content"), info.getUpdateContent());
        assertEquals("http://u/p.apk", info.getSdkUpdateUrl());
        assertEquals(9, info.getFileSize());
        assertEquals("zh_TW", sp.getLanguage());
        assertEquals(1, sp.getRefundOn());
        assertEquals(1, sp.getIsShowFb());

        // an optional update gets the default text; a reply that pins no language releases it
        info = (GDVersionInfo) reply(new GDCheckVersionAction(context), 1000,
                config(1, 0, ",\"sdkUpdate\":0,\"isAppointLanguage\":0")).get("versionInfo");
        // With showPackageUpdateView 0, the empty text falls back to gd_version_update_default.
        assertEquals(ResLoader.getString(context, "gd_version_update_default"), info.getUpdateContent());
        // isAppointLanguage 0 clears the stored language to null.
        assertNull(sp.getLanguage());

        // any other code: no version info, the error text
        Map<?, ?> map = reply(new GDCheckVersionAction(context), 1001, null);
        assertNull(map.get("versionInfo"));
        // Code 1001 gives no versionInfo and the gd_update_error_content text as the message.
        assertEquals(ResLoader.getString(context, "gd_update_error_content"), map.get("message"));
    }

    @Test
    public void aFailureAfterASuccessIsRetriedAndABadReplyIsAnError() {
        GDCheckVersionAction action = new GDCheckVersionAction(Host.app());
        // the action hands every result in one object: its flag is read when it is handed on
        Boolean[] got = {null};
        action.addObserver((o, arg) -> {
            // Only results of request type 7 are recorded; other notifications are ignored.
            if (((GDData) arg).getRequestType() == 7) got[0] = ((GDData) arg).isSuccess();
        });
        String time = "1700000000";
        Map<String, String> form = new HashMap<>();
        form.put("timestamp", time);
        // The signature is the MD5 of the timestamp followed by the salt string.
        form.put("signature", MD5.getMD5(time + "ERRLOG_SIGN_SALT"));
        GDHttpBody body = new GDHttpBody();
        body.setRequestType(7);
        body.setBodyMap(form);
        body.setUrl(LoopbackServer.URL + "/gd/errorlog/sdk");
        action.post(body);
        assertTrue(Host.run(() -> got[0] != null, 5000));
        assertTrue(got[0]);

        got[0] = null;
        // With the server down, the action tries the request a second time and then reports
        // failure, so two hits are counted.
        LoopbackServer.gdDown = true;
        body.setUrl(LoopbackServer.URL + "/gd/retried");
        action.post(body);
        assertTrue(Host.run(() -> got[0] != null, 5000));
        assertFalse(got[0]);
        assertEquals("tried twice", 2, (int) LoopbackServer.hits.get("/gd/retried"));

        got[0] = null;
        LoopbackServer.gdDown = false;
        // This path answers with HTML, which cannot be parsed as a reply, so the flag is false.
        body.setUrl(LoopbackServer.URL + "/cdn/index.html");
        action.post(body);
        assertTrue("not JSON", Host.run(() -> got[0] != null, 5000));
        assertFalse(got[0]);
    }

    @Test
    public void aResultKeepsItsFlagAndDataThroughAParcel() {
        GDData inner = new GDData();
        inner.setCode(1000);
        GDData result = new GDData();
        result.setSuccess(true);
        result.setData(inner);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds to position 0 after writing; without it the read would start at the end of the
        // written data.
        parcel.setDataPosition(0);
        GDData read = GDData.CREATOR.createFromParcel(parcel);
        assertTrue(read.isSuccess());
        assertEquals(1000, ((GDData) read.getData()).getCode());
    }
}
