/*
 * Login identity built by the channel plugin and given to the game's listener through
 * U8SDK.onLoginResult or onSwitchAccount. Only extraData can change after construction.
 */
package com.raldeto.sdk.verify;

/**
 * What a login yields, sent to the game's JS as JSON: the pool user, the channel user and its
 * token, the game's custom string and extra data (the device id).
 */
public class UToken {

    private final String userID;
    private final String sdkUserID;
    private final String token;
    private final String extension;
    /**
     * Not final, unlike the other fields, so it can be filled in after construction through
     * setExtraData; it is null until then.
     */
    private String extraData;

    public UToken(String userID, String sdkUserID, String token, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.token = token;
        this.extension = extension;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }
}
