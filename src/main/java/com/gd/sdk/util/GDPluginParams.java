/*
 * A mutable holder for plugin and game settings: the plugin package name and version code, the
 * game code, name and platform, and three orientation ints. Each value is set by its own setter
 * and read back by a getter, and any field never set stays null or 0. GDFile.getResBitmap reads
 * getPluginPackageName through GDPluginLoader to find plugin drawables. toString prints every
 * field for logging.
 */
package com.gd.sdk.util;

public class GDPluginParams {
	private String gameCode;
	private String pluginPackageName;//加载插件包名
	/**
	 * The version code is kept as a String, not a number.
	 */
	private String pluginVersionCode;//加载插件apk版本号
	private String gameName;//游戏名字
	private String platform;//平台名字
	/**
	 * The three orientation values are plain ints, and no range is checked here.
	 */
	private int orientationActivity;//代理活动横竖屏
	private int orientationLogin;//登入横竖屏
	private int orientationPay;//支付横竖屏
	
	public void setPluginPackageName(String pluginPackageName) {
		this.pluginPackageName = pluginPackageName;
	}
	public void setPluginVersionCode(String pluginVersionCode) {
		this.pluginVersionCode = pluginVersionCode;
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
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
	public String getGameCode() {
		return gameCode;
	}

	public String getGameName() {
		return gameName;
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
		return "GDPluginParams{" +
				"gameCode='" + gameCode + '\'' +
				", pluginPackageName='" + pluginPackageName + '\'' +
				", pluginVersionCode='" + pluginVersionCode + '\'' +
				", gameName='" + gameName + '\'' +
				", platform='" + platform + '\'' +
				", orientationActivity=" + orientationActivity +
				", orientationLogin=" + orientationLogin +
				", orientationPay=" + orientationPay +
				'}';
	}
}
