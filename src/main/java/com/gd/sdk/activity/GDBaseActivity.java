/*
 * Base activity for the SDK's screens. onCreate applies the configured orientation, initializes
 * view scaling against a 1080 by 1920 design, and sets up the URL type, the logo and ViewFinder. A
 * subclass registers itself as observer of an action through setAction. When the action notifies,
 * update routes the result to onHttpSuccess or onHttpError according to its success flag.
 * Permission results are handed to GDPermissions.
 */
package com.gd.sdk.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gd.sdk.action.GDBaseAction;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.permission.GDPermissions;
import com.gd.sdk.util.GDLog;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.util.ViewFinder;
import com.gd.sdk.view.GDFixView;
import com.gd.sdk.view.GDViewConfig;

import java.util.Observable;
import java.util.Observer;

/**
 * UI基础类
 */
public abstract class GDBaseActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, Observer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A subclass can return false from onOrientation to keep the orientation declared in its
        // manifest. gd_orientation must hold an integer string; otherwise parseInt throws and
        // creation fails.
        if(onOrientation()){
            setScreenOrientation(Integer.parseInt(ResLoader.getString(this,"gd_orientation")));
        }

        GDViewConfig gdViewConfig = new GDViewConfig();
        gdViewConfig.setDesignWidth(1080);
        gdViewConfig.setDesignHeight(1920);
        gdViewConfig.setDesignInnerWidth(1020);
        gdViewConfig.setDesignInnerHeight(1020);
        GDFixView.getInstance().init(this, gdViewConfig);

        GDUtil.setUrlType(this);
        GDUtil.setLogo(this);

        ViewFinder.init(this);
    }

    protected boolean onOrientation(){
        return true;
    }

    private void setScreenOrientation(int orientation_code){
        //Android 8.0 不锁定屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            GDLog.log("GDBaseActivity:Build.VERSION.SDK_INT =26,setScreenOrientation() called,android 8.0環境不調用setRequestedOrientation");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            // The codes are the values of the matching ActivityInfo constants. Anything else maps
            // to unspecified.
            if(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == orientation_code){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == orientation_code){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == orientation_code){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else if(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT == orientation_code){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else{
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

        }
    }

    /**
     * 设置Action
     *
     * @param action
     */
    public void setAction(GDBaseAction action) {
        // A null action is ignored. Registering makes this activity an observer, so the action's
        // notifications reach update.
        if (action != null) {
            action.addObserver(this);
        }
    }

    /**
     * Action 回调
     *
     * @param observable
     * @param data
     */
    @Override
    public void update(Observable observable, Object data) {
        // The cast assumes every notification carries a GDData; any other payload throws
        // ClassCastException. Passing the request type on lets one activity tell apart results
        // from different requests.
        GDData resultData = (GDData) data;
        if (resultData.isSuccess()) {
            onHttpSuccess(resultData.getRequestType(), resultData);
        } else {
            onHttpError(resultData.getRequestType(), resultData);
        }
    }

    /**
     * 请求成功
     *
     * @param requestType 请求类型
     * @param data        请求回来的数据
     */
    public abstract void onHttpSuccess(int requestType, GDData data);

    /**
     * 请求失败
     *
     * @param requestType 请求类型
     * @param data        请求回来的数据
     */
    public abstract void onHttpError(int requestType, GDData data);

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are passed unchanged, together with this activity, to GDPermissions.
        GDPermissions.handlerPermissionResult(this, requestCode, permissions, grantResults);
    }

}
