/*
 * Holds the SDK's shared constants: fully qualified activity class names, UI design sizes, logo
 * resource names, HTTP parameter keys, per-brand activity, data and log hosts for product and
 * test, request type codes and network type codes. It has no methods and no state beyond its
 * static fields. Static final fields of String or primitive type set from literals are
 * compile-time constants, copied into each class that reads them, so changing one means
 * recompiling those readers. The logo names, the config URL, the invite URLs and the error log URL
 * are not final, so any class can reassign them at run time and later readers see the new value.
 */
package com.gd.sdk.util;

public class GDConstants {

    /**
     * This field and GD_ACTION_CLASS currently hold the same class name, but they are separate
     * fields, so editing one leaves the other unchanged. As strings, these names are not checked
     * by the compiler and go stale if the named class is renamed or moved.
     */
    public static final String GD_INIT_CLASS = "com.gd.platform.app.GDApp";
    public static final String GD_ACTION_CLASS = "com.gd.platform.app.GDApp";

    public static final String GD_AD_CLASS = "com.gd.sdk.ad.GDAD";

    /**
     * If passed to Android as an activity request code it has to fit in the lower 16 bits, which
     * 101 does.
     */
    public static final int GD_PERMISSION_CHECK_VERSION_REQUEST_CODE = 101;

    /*
     *******************************************************
     * UI
     *******************************************************
     */
    public static final float designWidth = 1080.0f;
    /**
     * The design canvas is 1080 by 1920, a 9:16 portrait shape. The sizes are floats so that any
     * ratio taken against them keeps its fraction: 720 / designWidth gives about 0.667, where int
     * 720 / 1080 would give 0.
     */
    public static final float designHeight = 1920.0f;

    /**
     * The window design size is a square of 1020 by 1020, which is 60 narrower than designWidth.
     */
    public static final float designWindowWidth = 1020.0f;
    public static final float designWindowHeight = 1020.0f;

    /**
     * Logo names come in landscape and portrait pairs named prefix_logo_orientation. Unlike most
     * fields here they are not final, so code anywhere can swap a name at run time.
     */
    public static String GD_LOGO_LANDSCAPE = "gd_logo_landscape";
    public static String GD_LOGO_PORTRAIT = "gd_logo_portrait";

    public static String OM_LOGO_LANDSCAPE = "om_logo_landscape";
    public static String OM_LOGO_PORTRAIT = "om_logo_portrait";

    public static String PG_LOGO_LANDSCAPE = "pg_logo_landscape";
    public static String PG_LOGO_PORTRAIT = "pg_logo_portrait";

    public static String LU_LOGO_LANDSCAPE = "lu_logo_landscape";
    public static String LU_LOGO_PORTRAIT = "lu_logo_portrait";

    public static String MN_LOGO_LANDSCAPE = "mn_logo_landscape";
    public static String MN_LOGO_PORTRAIT = "mn_logo_portrait";

    public static String YL_LOGO_LANDSCAPE = "yl_logo_landscape";
    public static String YL_LOGO_PORTRAIT = "yl_logo_portrait";

    public static String FG_LOGO_LANDSCAPE = "fg_logo_landscape";
    public static String FG_LOGO_PORTRAIT = "fg_logo_portrait";

    public static String EX_LOGO_LANDSCAPE = "ex_logo_landscape";
    public static String EX_LOGO_PORTRAIT = "ex_logo_portrait";

    // Media
    public static final String GD_MEDIA_NAME_H = "dynamic_logo_horizontal.mp4";
    /**
     * This is the portrait counterpart of GD_MEDIA_NAME_H, and both names carry the .mp4
     * extension, unlike the logo names.
     */
    public static final String GD_MEDIA_NAME_P = "dynamic_logo_portrait.mp4";

    // HTTP PARAMS
    public static final String GD_PARAMS_VERSION = "version";
    /**
     * These values are the parameter names as sent, so their case matters: sdkVersion is mixed
     * case, while sessionid and the rest are all lower case.
     */
    public static final String GD_PARAMS_PLATFORM = "platform";
    public static final String GD_PARAMS_GAMECODE = "gamecode";
    public static final String GD_PARAMS_TOKEN = "token";
    public static final String GD_PARAMS_LANGUAGE = "language";
    public static final String GD_PARAMS_COMEFROM = "comefrom";
    public static final String GD_PARAMS_TIMESTAMP = "timestamp";
    public static final String GD_PARAMS_SDK_VERSION = "sdkVersion";
    public static final String GD_PARAMS_SESSION_ID = "sessionid";
    public static final String GD_PARAMS_SIGNATURE = "signature";

    public static final String GD_GAME_KEY = "YOUR_GAME_KEY";

    public static final String GD_JSON_NAME = "google_services";

    public static final String GD_PLUGIN_NAME = "gdmini.apk";
    /**
     * This must equal GD_PLUGIN_NAME without its .apk suffix; the two are written out separately,
     * so edit both together.
     */
    public static final String GD_PLUGIN_NAMe_NO_SUFFIX = "gdmini";

    // PRODUCT
    public static String GD_CONFIG_INFO = "https://xmdata.alpha-pub.example/mobile/get/config"; // PRODUCT
    /**
     * GD_CONFIG_INFO above is a path on the same host as GD_XMDATA but is a separate, non-final
     * literal, so changing GD_XMDATA does not move it.
     */
    public static final String GD_XM_ACTIVITY = "https://activity.alpha-pub.example"; // PRODUCT
    public static final String GD_XMDATA = "https://xmdata.alpha-pub.example"; // PRODUCT
    public static final String GD_XMLOG = "https://xmlog.alpha-pub.example"; // PRODUCT

    /**
     * Each brand group holds an activity, a data and a log host. None of these hosts ends in a
     * slash, which matches GD_CONFIG_INFO, where the host is followed by a path that begins with
     * one.
     */
    public static final String GD_XM_ACTIVITY_LUDOOGAMES = "https://activity.golf-pub.example";
    public static final String GD_XMDATA_LUDOOGAMES = "https://data.echo-pub.example";
    public static final String GD_XMLOG_LUDOOGAMES = "https://log.echo-pub.example";

    public static final String GD_XM_ACTIVITY_MADNEST = "https://activity.foxtrot-pub.example";
    public static final String GD_XMDATA_MADNEST = "https://data.foxtrot-pub.example";
    public static final String GD_XMLOG_MADNEST = "https://log.foxtrot-pub.example";

    public static final String GD_XM_ACTIVITY_ORIGINMOOD = "https://activity.golf-pub.example";
    public static final String GD_XMDATA_ORIGINMOOD = "https://data.golf-pub.example";
    public static final String GD_XMLOG_ORIGINMOOD = "https://log.golf-pub.example";

    /**
     * From here on, the brand groups name and order their fields as log, activity, data, without
     * the XM prefix used above.
     */
    public static final String GD_LOG_YLOGAME = "https://log.delta-pub.example";
    public static final String GD_ACTIVITY_YLOGAME = "https://activity.delta-pub.example";
    public static final String GD_DATA_YLOGAME = "https://data.delta-pub.example";

    public static final String GD_LOG_FINEGAMES = "https://log.charlie-pub.example";
    public static final String GD_ACTIVITY_FINEGAMES = "https://activity.charlie-pub.example";
    public static final String GD_DATA_FINEGAMES = "https://data.charlie-pub.example";

    public static final String GD_LOG_EXCELLENTPLAY = "https://log.bravo-pub.example";
    public static final String GD_ACTIVITY_EXCELLENTPLAY = "https://activity.bravo-pub.example";
    public static final String GD_DATA_EXCELLENTPLAY = "https://data.bravo-pub.example";

    /**
     * The POSEIDON activity host is the same value as GD_XM_ACTIVITY, while its data and log hosts
     * are its own.
     */
    public static final String GD_XM_ACTIVITY_POSEIDON = "https://activity.alpha-pub.example";
    public static final String GD_XMDATA_POSEIDON = "https://data.hotel-pub.example";
    public static final String GD_XMLOG_POSEIDON = "https://log.hotel-pub.example";

    // TEST
    public static final String GD_XM_ACTIVITY_TEST = "https://activity-test.alpha-pub.example"; // TEST
    public static final String GD_XMDATA_TEST = "https://data-test.alpha-pub.example";
    /**
     * The test log host is the same value as GD_XMLOG_TW below.
     */
    public static final String GD_XMLOG_TEST = "https://twlog.alpha-pub.example";

    // TEST
    public static final String GD_XM_ACTIVITY_ORIGINMOOD_TEST = "https://activity-test.golf-pub.example"; // TEST
    public static final String GD_XMDATA_ORIGINMOOD_TEST = "https://data-test.golf-pub.example";
    public static final String GD_XMLOG_ORIGINMOOD_TEST = "https://log.golf-pub.example";

    public static final String GD_XM_ACTIVITY_TW = "https://activity.alpha-pub.example";
    public static final String GD_XMDATA_TW = "https://twdata.alpha-pub.example";
    public static final String GD_XMLOG_TW = "https://twlog.alpha-pub.example";


    /**
     * The invite URLs and ERR_LOG_URL spell out the product hosts in full instead of building on
     * GD_XM_ACTIVITY and GD_XMLOG, and they are not final, so changing a host constant leaves them
     * as they are.
     */
    public static String GD_INVITE_ACTIVE_REWARD = "https://activity.alpha-pub.example/active/invite/reward";

    public static String GD_INVITE_ACTIVE_CALLBACK = "https://activity.alpha-pub.example/active/invite/callback";


    public static String ERR_LOG_URL = "https://xmlog.alpha-pub.example/errorlog/sdk";

    // LINE
    public static final String LINE_SHARE_URL = "https://line.me/R/msg/text/?";

    public static final String GD_INVITE_KEY = "YOUR_INVITE_KEY";
    public static final String GD_PARAMS_DATA = "data";
    public static final String GD_VALUE_ANDROID = "android";
    /**
     * The request type codes 1 to 3 are distinct small ints, so any new type should be kept
     * distinct from them.
     */
    public static final int GD_REQUEST_TYPE_GET_CONFIG = 1;
    public static final int GD_REQUEST_TYPE_INVITE_CALLBACK = 2;
    public static final int GD_REQUEST_TYPE_INVITE_REWARD = 3;

    public static final String GD_VALUE_CODE = "code";
    public static final String GD_VALUE_MESSAGE = "message";


    public static final String GD_INTENT_PERMISSION = "permission_list";

    /**
     * WIFI and MOBILE take 50 and 51, just below the network type codes that start at 52, so the
     * two sets do not overlap.
     */
    public static final int EFUNFUN_TYPE_WIFI = 50;
    public static final int EFUNFUN_TYPE_MOBILE = 51;


    /**
     * The names follow Android's TelephonyManager network types, but the numbers are not the
     * platform's, so a platform value has to be mapped onto these rather than used as is. The
     * codes lie in 52 to 71 plus 99 and are not declared in numeric order. Since 56 to 58 and 68
     * to 69 are unused, check the whole list before adding a code.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 99;
    public static final int NETWORK_TYPE_GPRS = 52;
    public static final int NETWORK_TYPE_EDGE = 53;
    public static final int NETWORK_TYPE_UMTS = 60;
    public static final int NETWORK_TYPE_CDMA = 54;
    public static final int NETWORK_TYPE_EVDO_0 = 61;
    public static final int NETWORK_TYPE_EVDO_A = 62;
    public static final int NETWORK_TYPE_1xRTT = 59;
    public static final int NETWORK_TYPE_HSDPA = 64;
    public static final int NETWORK_TYPE_HSUPA = 65;
    public static final int NETWORK_TYPE_HSPA = 66;
    public static final int NETWORK_TYPE_IDEN = 55;
    public static final int NETWORK_TYPE_EVDO_B = 63;
    public static final int NETWORK_TYPE_LTE = 70;
    public static final int NETWORK_TYPE_EHRPD = 71;
    public static final int NETWORK_TYPE_HSPAP = 67;

    /**
     * The value is capitalised, so String.equals against it is case sensitive.
     */
    public static final String GD_PLATFROM_GOOGLE = "Google";

    /**
     * The activity class names below all sit in com.gd.platform.activity and, as strings, are not
     * checked by the compiler.
     */
    public static final String GD_SHARE_FACEBOOK_CLASS = "com.gd.platform.activity.GdFacebookShareActivity";
    public static final String GD_PAY_CLASS = "com.gd.platform.activity.GdPayActivity";
    public static final String GD_SINGLE_PAY_CLASS = "com.gd.platform.activity.GdSingleGooglePlayActivity";
    public static final String GD_SERVER_LIST_CLASS = "com.gd.platform.activity.GdServerActivity";
    public static final String GD_FACEBOOK_IMAGE_SHARE = "com.gd.platform.activity.GdFacebookImageShareActivity";

    public static final String GD_FACEBOOK_APP_INVITE_CLASS = "com.gd.platform.activity.GdFacebookAppInviteActivity";

    public static final String GD_FACEBOOK_GET_APP_REQUESTS = "com.gd.platform.activity.GdFacebookGetAppRequestsActivity";
    public static final String GD_FACEBOOK_GET_INVITABLE_FRIEND_CLASS = "com.gd.platform.activity.GdFacebookGetInvitableFriActivity";
    public static final String GD_FACEBOOK_INVITE_FRIEND_CLASS = "com.gd.platform.activity.GdFacebookInviteFriendsActivity";

    public static final String GD_LOGIN_CLASS = "com.gd.platform.activity.GdSdkLoginActivity";
    public static final String GD_CHECK_PURCHASE_CLASS = "com.gd.platform.activity.GdCheckPurchaseActivity";
    public static final String GD_CHECK_SERVER_CLASS = "com.gd.platform.activity.GdCheckUserServerActivity";
    public static final String GD_MEMBER_CLASS = "com.gd.platform.activity.GdMemberCenterActivity";
    public static final String GD_CS_CLASS = "com.gd.platform.activity.GdCsCenterActivity";


    /**
     * 501 is not used by any other int constant in this class.
     */
    public static final int GD_ERR_LOG = 501;
}
