/*
 * Dumps an object's own fields to logcat under CommonUtil.GAME_TAG, for inspection.
 */
package com.raldeto.ixx;

import android.util.Log;

import com.raldeto.util.CommonUtil;

import java.lang.reflect.Field;

public class PrintAllFields {
    /**
     * Logs each field of the object declared by its class, as name=value.
     */
    public static void printAllFields(Object object) {
        // getDeclaredFields covers this class's private and static fields but not inherited ones.
        // setAccessible lets the private ones be read, and a null object throws
        // NullPointerException.
        for (Field field : object.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                Log.i(CommonUtil.GAME_TAG, field.getName() + "=" + field.get(object));
            } catch (IllegalAccessException e) {
                Log.i(CommonUtil.GAME_TAG, field.getName() + ": " + e);
            }
        }
    }
}
