/*
 * Asks the server for version and configuration data and turns its JSON reply into a
 * GDVersionInfo. checkVersion builds a signed form body, tags it with the config request type and
 * posts it through the base action. The reply is parsed in onSuccess, and only for that request
 * type. Several reply fields are also written straight into the shared config preferences obtained
 * from GDLib, so other code can read them there as well as from the returned object.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gd.sdk.GDLib;
import com.gd.sdk.app.GDAppInfo;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.http.GDHttpBody;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDTimeUtil;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.MD5;
import com.gd.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//检查SDK版本
public class GDCheckVersionAction extends GDBaseAction {

    public GDCheckVersionAction(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(int requestType, GDData data, String msg) {
        System.out.println("onSuccess:" + msg);
        // This map receives either "versionInfo" or "message", depending on the reply code.
        Map<String, Object> map = getEmptyMap();

        // This is the request type checkVersion sets, so only the version-check reply is parsed
        // here.
        if (requestType == GDConstants.GD_REQUEST_TYPE_GET_CONFIG) {
            try {
                JSONObject result = new JSONObject(msg);
                int code = result.getInt("code");
                // The value is never used. A reply without a "message" key throws here, so none of
                // the reply is parsed.
                result.getString("message");

                // The code is copied onto data before it is checked, so data carries the server
                // code for both success and failure replies.
                data.setCode(code);

                // SUCCESS_CODE is the only code that is treated as success; any other code stores
                // the generic update-error message.
                if (code == SUCCESS_CODE) {
                    GDVersionInfo vinfo = new GDVersionInfo();
                    JSONObject obj = result.getJSONObject("data");
                    // getInt and getString throw when a key is missing, so every field read
                    // without a has() check is required. A missing one jumps to the catch block:
                    // later fields stay unread and the map gets no "versionInfo". Preference
                    // writes made before that point stay saved.
                    int packageUpdate = obj.getInt("packageUpdate");
                    vinfo.setPackageUpdate(packageUpdate);

                    int showPackageUpdateView = obj.getInt("showPackageUpdateView");
                    vinfo.setShowPackageUpdateView(showPackageUpdateView);

                    String updateContent = obj.getString("updateContent");
                    // An empty text falls back to a local string. With packageUpdate 1 and
                    // showPackageUpdateView 1 it becomes gd_prompt_content. With any other pair,
                    // for example packageUpdate 1 and showPackageUpdateView 0, it becomes
                    // gd_version_update_default.
                    if(TextUtils.isEmpty(updateContent)){
                        if(1 == packageUpdate && 1 == showPackageUpdateView){
                            updateContent = ResLoader.getString(context,"gd_prompt_content");
                        }else{
                            updateContent = ResLoader.getString(context,"gd_version_update_default");
                        }
                    }
                    vinfo.setUpdateContent(updateContent);

                    if (obj.has("packageUrl")) {
                        String packageUrl = obj.getString("packageUrl");
                        vinfo.setPackageUrl(packageUrl);
                    }

                    int newestPackageVersion = obj.getInt("newestPackageVersion");
                    vinfo.setNewestPackageVersion(newestPackageVersion);

                    int isShowFb = obj.getInt("isShowFb");
                    vinfo.setIsShowFb(isShowFb);
                    GDLib.getInstance().getConfigSP(context).setIsShowFb(isShowFb);

                    int sdkNewestVersion = obj.getInt("sdkNewestVersion");
                    vinfo.setSdkNewestVersion(sdkNewestVersion);

                    int sdkUpdate = obj.getInt("sdkUpdate");
                    vinfo.setSdkUpdate(sdkUpdate);

                    // The download details are read only when sdkUpdate is 1 and a URL is
                    // supplied. In that case sdkFileKey, fileName and fileSize must also be
                    // present, or the read throws.
                    if (sdkUpdate == 1 && obj.has("sdkUpdateUrl")) {
                        String sdkUpdateUrl = obj.getString("sdkUpdateUrl");
                        String sdkFileKey = obj.getString("sdkFileKey");
                        String filename = obj.getString("fileName");
                        long fileSize = obj.getLong("fileSize");

                        vinfo.setSdkUpdateUrl(sdkUpdateUrl);
                        vinfo.setSdkFileKey(sdkFileKey);
                        vinfo.setFilename(filename);
                        vinfo.setFileSize(fileSize);
                    }

                    int isAppointLanguage = obj.getInt("isAppointLanguage");
                    vinfo.setIsAppointLanguage(isAppointLanguage);
                    // Any value other than 1 removes the stored language, so a forced language
                    // does not stay once the server stops sending one.
                    if(isAppointLanguage==1){
                        String language = obj.getString("language");
                        vinfo.setLanguage(language);
                        GDLib.getInstance().getConfigSP(context).setLanguage(language);
                    }else{
                        GDLib.getInstance().getConfigSP(context).removeLanguage();
                    }

                    int showNotice = obj.getInt("showNotice");
                    vinfo.setShowNotice(showNotice);
                    if (obj.has("noticeUrl")) {
                        String noticeUrl = obj.getString("noticeUrl");
                        vinfo.setNoticeUrl(noticeUrl);
                        GDLib.getInstance().getConfigSP(context).setNoticeUrl(noticeUrl);
                    }

                    if (obj.has("loginType")) {
                        String loginType = obj.getString("loginType");
                        GDLib.getInstance().getConfigSP(context).setLoginType(loginType);
                    }

                    // The value is read as a string and then parsed. A non-numeric value throws
                    // NumberFormatException, which is caught below, and childRegOn and
                    // "versionInfo" are then never set.
                    if (obj.has("refundOn")) {
                        String refundOn = obj.getString("refundOn");
                        GDLib.getInstance().getConfigSP(context).setRefundOn(Integer.parseInt(refundOn));
                    }

                    if (obj.has("childRegOn")) {
                        String childRegOn = obj.getString("childRegOn");
                        GDLib.getInstance().getConfigSP(context).setChildRegOn(Integer.parseInt(childRegOn));
                    }

                    map.put("versionInfo", vinfo);
                } else {
                    map.put("message", ResLoader.getString(context,"gd_update_error_content"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int requestType, GDData data, String msg) {
        map.put("message", ResLoader.getString(context,"gd_update_error_content"));
    }

    /**
     * Builds and posts the config request. The response is parsed in onSuccess under the request
     * type set here.
     */
    public void checkVersion() {
        HashMap<String, String> mapBody = new HashMap<String, String>();

        String gamecode = ResLoader.getString(context, "gd_gamecode");
        String sdkVersion = getPlugSDKVersion();
        String version = GDAppInfo.getSDKVersion(context);
        String platform = ResLoader.getString(context, "gd_platform");
        String comefrom = "android";
        String language = GDUtil.getLanguage(context);
        String timestamp = GDTimeUtil.getTimestamp();

        // The signature is the MD5 of version, sdkVersion, gamecode, platform, comefrom and
        // timestamp, joined in this order with a fixed suffix. Changing the order or any of these
        // values changes the digest. language and networkType are sent but not covered by the
        // signature.
        String signature = MD5.getMD5(version + sdkVersion + gamecode + platform + comefrom + timestamp + "SIGNATURE_SECRET_PLACEHOLDER");

        mapBody.put("gamecode", gamecode);
        mapBody.put("sdkVersion", sdkVersion);
        mapBody.put("version", version);
        mapBody.put("platform", platform);
        mapBody.put("comefrom", comefrom);
        mapBody.put("language", language);
        mapBody.put("timestamp", timestamp);
        mapBody.put("signature", signature);
        mapBody.put("networkType", "" + GDUtil.getNetworkType(context));

        GDHttpBody body = new GDHttpBody();
        body.setRequestType(GDConstants.GD_REQUEST_TYPE_GET_CONFIG);
        body.setUrl(GDConstants.GD_CONFIG_INFO);
        body.setBodyMap(mapBody);
        post(body);
    }

    @NonNull
    private String getPlugSDKVersion() {
        String sdkVersion;
        try {
            String banPlugUpdateRequest = ResLoader.getString(context, "gd_ban_plug_update_request");
            if (banPlugUpdateRequest.isEmpty() || banPlugUpdateRequest.equals("0")) {
                sdkVersion = "" + GDLib.getInstance().getConfigSP(context).getSdkVersion();
                GDDebug.debug(context, "插件版本：" + sdkVersion);
            } else {
                sdkVersion = "999";
                GDDebug.debug(context, "已禁止插件更新請求");
            }
        } catch (Exception e) {
            sdkVersion = "" + GDLib.getInstance().getConfigSP(context).getSdkVersion();
            GDDebug.debug(context, "插件版本：" + sdkVersion);
        }
        return sdkVersion;
    }
}
