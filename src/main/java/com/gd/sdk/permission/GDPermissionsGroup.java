/*
 * Maps a runtime permission name from android.Manifest to an integer group code, one per group
 * such as calendar, camera, location or storage, with -1 for any name outside the listed ones.
 */
package com.gd.sdk.permission;

import android.Manifest;

public class GDPermissionsGroup
{
    /**
     * The group codes are public static and not final, so code that assigns to them changes what
     * getCheckType returns; the switch labels themselves are the Manifest strings.
     */
    public static int CALENDAR = 1;
    public static int CAMERA = 2;
    public static int CONTACTS = 3;
    public static int LOCATION = 4;
    public static int MICROPHONE = 5;
    public static int PHONE = 6;
    public static int SENSORS = 7;
    public static int SMS = 8;
    public static int STORAGE = 9;

    public GDPermissionsGroup()
    {

    }

    /**
     * Switches on the string, so several permissions share one code: WRITE_CONTACTS and
     * GET_ACCOUNTS both give CONTACTS, which is 3 with the default values. A null argument throws
     * NullPointerException from the string switch, and an unlisted name such as INTERNET returns
     * -1.
     */
    public static int getCheckType(String permission)
    {
        switch(permission)
        {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return CALENDAR;
            case Manifest.permission.CAMERA:
                return CAMERA;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                return CONTACTS;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return LOCATION;
            case Manifest.permission.RECORD_AUDIO:
                return MICROPHONE;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.ADD_VOICEMAIL:
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                return PHONE;
            case Manifest.permission.BODY_SENSORS:
                return SENSORS;
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                return SMS;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return STORAGE;
            default:
                return -1;
        }
    }
}
