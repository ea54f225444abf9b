/*
 * Holds the settings a version check returns: whether the game package needs updating and how that
 * is shown, the same for the SDK with its file details, a language override and a notice page.
 * Every value is a plain field filled through a setter and read back through a getter; the class
 * does no comparison or download itself, so callers decide what each flag value means.
 */
package com.gd.sdk.dto;

public class GDVersionInfo {

    /**
     * 判断是否需要更新game,显示更新weights
     */
    /*是否需要更新game*/
    private int packageUpdate;
    /*是否需要显示更新weights*/
    private int showPackageUpdateView;
    /*包更新内容*/
    private String updateContent;
    /*包更新地址*/
    private String packageUrl;
    /*包最新版本*/
    private int newestPackageVersion;
    
    /**
     * 判断sdk是否开启facebook登录功能
     */
    private int isShowFb;
    
    /**
     * sdk更新相关的字段
     */
    private int sdkNewestVersion;
    /**
     * The SDK update group pairs a download address with a file key, name and size, each set on
     * its own; nothing here checks that they describe the same file.
     */
    private String sdkUpdateUrl;
    private int sdkUpdate;
    private String sdkFileKey;
    private String filename;
    /**
     * Kept as a long so values beyond Integer.MAX_VALUE, about 2.1 billion, still fit.
     */
    private long fileSize;
    
    /**
     * Like the other int flags these read 0 until set, while language and noticeUrl stay null, so
     * callers should check the flag before using the matching string.
     */
    private int isAppointLanguage;
    private String language;
    private int showNotice;
    private String noticeUrl;
    
    /**
     * No constructor is declared, so the implicit no-argument one creates an instance whose fields
     * all hold defaults, 0 or null, until the setters fill them.
     */
    public void setPackageUpdate(int packageUpdate) {
        this.packageUpdate = packageUpdate;
    }
    public void setShowPackageUpdateView(int showPackageUpdateView) {
        this.showPackageUpdateView = showPackageUpdateView;
    }
    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }
    public void setNewestPackageVersion(int newestPackageVersion) {
        this.newestPackageVersion = newestPackageVersion;
    }
    public void setIsShowFb(int isShowFb) {
        this.isShowFb = isShowFb;
    }
    public void setSdkNewestVersion(int sdkNewestVersion) {
        this.sdkNewestVersion = sdkNewestVersion;
    }
    public void setSdkUpdateUrl(String sdkUpdateUrl) {
        this.sdkUpdateUrl = sdkUpdateUrl;
    }
    public void setSdkUpdate(int sdkUpdate) {
        this.sdkUpdate = sdkUpdate;
    }
    public void setSdkFileKey(String sdkFileKey) {
        this.sdkFileKey = sdkFileKey;
    }
    public void setFilename(String filename) {
        this.filename = filename;
    }
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public void setIsAppointLanguage(int isAppointLanguage) {
        this.isAppointLanguage = isAppointLanguage;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }
    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
    
    /**
     * Getters return the stored values untouched; the int flags are not turned into booleans, so
     * callers choose which numbers count as on.
     */
    public long getFileSize() {
        return fileSize;
    }
    public String getFilename() {
        return filename;
    }
    public int getIsAppointLanguage() {
        return this.isAppointLanguage;
    }
    public int getIsShowFb() {
        return this.isShowFb;
    }
    public String getLanguage() {
        return this.language;
    }
    public int getNewestPackageVersion() {
        return this.newestPackageVersion;
    }
    public String getNoticeUrl() {
        return this.noticeUrl;
    }
    public int getPackageUpdate() {
        return this.packageUpdate;
    }
    public String getPackageUrl() {
        return this.packageUrl;
    }
    public String getSdkFileKey() {
        return this.sdkFileKey;
    }
    public int getSdkNewestVersion() {
        return this.sdkNewestVersion;
    }
    public int getSdkUpdate() {
        return this.sdkUpdate;
    }
    public String getSdkUpdateUrl() {
        return this.sdkUpdateUrl;
    }
    public int getShowNotice() {
        return this.showNotice;
    }
    public int getShowPackageUpdateView() {
        return this.showPackageUpdateView;
    }
    public String getUpdateContent() {
        return this.updateContent;
    }
    
    /**
     * Lists all sixteen fields in declaration order, so it can be logged whole to see what a
     * version check returned.
     */
    @Override
    public String toString() {
        return "GDVersionInfo [packageUpdate=" + packageUpdate
                + ", showPackageUpdateView=" + showPackageUpdateView
                + ", updateContent=" + updateContent + ", packageUrl="
                + packageUrl + ", newestPackageVersion="
                + newestPackageVersion + ", isShowFb=" + isShowFb
                + ", sdkNewestVersion=" + sdkNewestVersion + ", sdkUpdateUrl="
                + sdkUpdateUrl + ", sdkUpdate=" + sdkUpdate + ", sdkFileKey="
                + sdkFileKey + ", filename=" + filename + ", fileSize="
                + fileSize + ", isAppointLanguage=" + isAppointLanguage
                + ", language=" + language + ", showNotice=" + showNotice
                + ", noticeUrl=" + noticeUrl + "]";
    }
}
