/*
 * A mutable bean that holds a game's plugin, platform and orientation settings. Callers fill it
 * through the setters and read it back through the matching getters, and toString renders all ten
 * fields on one line.
 */
package com.gd.sdk.util.dto;

public class GDResInfo {

    private String pluginPackageName;// 渠道插件包名
    private String pluginVersionCode;// 渠道插件版本号
    private String gameName; // 游戏传入渠道的游戏名
    private String platform; // 平台
    private String gameCode; // 游戏在渠道中对应的游戏唯一的标识符
    /**
     * The orientation values are plain ints with no range check here, and any one that is never
     * set stays 0.
     */
    private int orientationActivity;
    private int orientationLogin; // 登录界面方向
    private int orientationPay; // 游戏支付界面方向
    /**
     * Unlike the other fields, the two message strings start with defaults, so their getters
     * return these values even if no setter was ever called.
     */
    private String gdSdkError = "sdk error code:";
    private String gdOk = "ok";

    /**
     * Leaves the other five strings null and the three orientation ints at 0 until their setters
     * run.
     */
    public GDResInfo() {
    }

    public void setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setOrientationActivity(int orientationActivity) {
        this.orientationActivity = orientationActivity;
    }

    public void setOrientationLogin(int orientationLogin) {
        this.orientationLogin = orientationLogin;
    }

    public void setOrientationPay(int orientationPay) {
        this.orientationPay = orientationPay;
    }

    /**
     * There is no check on the argument, so passing null replaces the default and getGdSdkError
     * then returns null.
     */
    public void setGdSdkError(String gdSdkError) {
        this.gdSdkError = gdSdkError;
    }

    public void setGdOk(String gdOk) {
        this.gdOk = gdOk;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGdOk() {
        return gdOk;
    }

    public String getGdSdkError() {
        return gdSdkError;
    }

    public int getOrientationActivity() {
        return orientationActivity;
    }

    public int getOrientationLogin() {
        return orientationLogin;
    }

    public int getOrientationPay() {
        return orientationPay;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, so an unset one prints as 'null', for
        // example gameName='null', while the ints print bare.
        return "GDResInfo{" +
                "pluginPackageName='" + pluginPackageName + '\'' +
                ", pluginVersionCode='" + pluginVersionCode + '\'' +
                ", gameName='" + gameName + '\'' +
                ", platform='" + platform + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", orientationActivity=" + orientationActivity +
                ", orientationLogin=" + orientationLogin +
                ", orientationPay=" + orientationPay +
                ", gdSdkError='" + gdSdkError + '\'' +
                ", gdOk='" + gdOk + '\'' +
                '}';
    }

}
