/*
 * Reports a named event to the U8 SDK, but only when the language code is 3; the string constants
 * are the event names passed as type.
 */
package com.raldeto.util;

import com.raldeto.sdk.ReportParams;
import com.raldeto.sdk.platform.U8Platform;

public class TrackEventUtil {

    public static String gameStart = "gameStart";             //进入游戏
    public static String updateCheck = "updateCheck";         //检测游戏版本信息
    public static String updateStart = "updateStart";         //开始更新游戏
    public static String updateFinish = "updateFinish";       //更新完游戏

    public static void trackEvent(int lang, String type) {
        //U8SDK统计
        if (lang == 3) {
            ReportParams reportParams = new ReportParams();
            reportParams.setEventType(type);
            // The fields other than the event type are set to empty strings.
            reportParams.setOrderId("");
            reportParams.setCurrency("");
            reportParams.setPrice("");
            U8Platform.getInstance().trackEvent(reportParams);
        }
    }

}
