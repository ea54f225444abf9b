/*
 * Records whether the app has been opened before as one boolean, in a private preferences file and
 * key both named first_open. getIsFirstOpen returns true until save stores false. Because save
 * uses apply, the in-memory value changes at once and the disk write finishes in the background.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 判断用户是否第一次进入游戏
 */

public class GDFirstOpenSharedPreferences {

    private static final String FIRST_OPEN = "first_open";//首次打开游戏APP

    private SharedPreferences mSharedPreferences;


    public GDFirstOpenSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FIRST_OPEN, Context.MODE_PRIVATE);
    }


    public boolean getIsFirstOpen(){

        boolean firstOpen = mSharedPreferences.getBoolean(FIRST_OPEN, true);
        Log.d("GDSDK", "getIsFirstOpen() returned: " + firstOpen);
        return firstOpen;
    }

    public void save(){
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(FIRST_OPEN,false);
        edit.apply();
    }

}
