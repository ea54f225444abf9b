/*
 * Shares the bitmap held in GDSDK.sFacebookShareBitmap as a single Facebook photo and reports the
 * outcome to the listener held by GDController: 1 for success, 2 for cancel and -1 for any
 * failure. onCreate checks the bitmap and starts the share. A dialog result comes back through
 * onActivityResult into the CallbackManager, which then calls shareCallback. The activity finishes
 * as it reports.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.util.GDController;

import java.util.ArrayList;
import java.util.Locale;

public class GdFacebookImageShareActivity extends GDBaseActivity {

    private Bitmap mFacebookShareBitmap;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private boolean canPresentShareDialogWithPhotos;
    private String language;

    /**
     * Each branch finishes the activity before notifying, so the listener is called while the
     * activity is closing.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("GDSDK","FacebookImageShare:onSuccess");
            GdFacebookImageShareActivity.this.finish();
            GDController.getInstance().getValvivikFacebookShareListener().onFacebookShare(1);
        }

        @Override
        public void onCancel() {
            Log.d("GDSDK","FacebookImageShare:onCancel");
            GdFacebookImageShareActivity.this.finish();
            GDController.getInstance().getValvivikFacebookShareListener().onFacebookShare(2);
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("GDSDK","FacebookImageShare:onError"+error.getLocalizedMessage());
            GdFacebookImageShareActivity.this.finish();
            GDController.getInstance().getValvivikFacebookShareListener().onFacebookShare(-1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Facebook SDK is initialized here if needed, before the CallbackManager and
        // ShareDialog are created.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }

        // The device language picks the toast text: "zh" gives Chinese, and any other language
        // gives English.
        language = Locale.getDefault().getLanguage();

        // Without a bitmap the activity reports -1 and finishes at once, and no share is
        // attempted.
        if(GDSDK.sFacebookShareBitmap == null){
            if("zh".equalsIgnoreCase(language)){
               showToast("分享圖片異常，請重試。");
            }else{
                showToast("Share photos is empty!Please try again.");
            }
            Log.e("GDSDK","Share photos is empty!Please try again.");
            GDController.getInstance().getValvivikFacebookShareListener().onFacebookShare(-1);
            finish();
            return;
        }

        mFacebookShareBitmap = GDSDK.sFacebookShareBitmap;

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        // Computed once; postPhoto uses it to decide whether the native dialog can be used.
        canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);

        // A recreated activity waits for the result of the dialog already shown.
        if (savedInstanceState == null) {
            postPhoto();
        }
    }

    private void postPhoto() {
        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(mFacebookShareBitmap)
                .build();

        ArrayList<SharePhoto> sharePhotos = new ArrayList<>();
        sharePhotos.add(sharePhoto);
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                .setPhotos(sharePhotos)
                .build();

        // There are three paths. The dialog is used when it can show photo content. A direct
        // ShareApi post is used when the current token has publish_actions. Otherwise a toast is
        // shown and -1 is reported.
        if (canPresentShareDialogWithPhotos) {
            shareDialog.show(sharePhotoContent);
        } else if (hasPublishPermission()) {
            ShareApi.share(sharePhotoContent, shareCallback);
        } else {
            if("zh".equalsIgnoreCase(language)){
                showToast("您需要安装版本 7.0 或以上的原生 Android 版 Facebook 应用。");
            }else{
                showToast("You need the native Facebook for Android app installed, version 7.0 or higher.");
            }
            Log.e("GDSDK","You need the native Facebook for Android app installed, version 7.0 or higher.");
            GdFacebookImageShareActivity.this.finish();
            GDController.getInstance().getValvivikFacebookShareListener().onFacebookShare(-1);
        }
    }

    private void showToast(String message){
        Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
    }


    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    @Override
    public void onHttpSuccess(int requestType, GDData data) {

    }

    @Override
    public void onHttpError(int requestType, GDData data) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mFacebookShareBitmap != null) {
            mFacebookShareBitmap = null;
        }

        // The static reference is cleared so that the bitmap is not kept after this activity ends
        // or reused by a later share. It stays while the activity is only being recreated.
        if (isFinishing()) {
            GDSDK.sFacebookShareBitmap = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what carries the dialog's outcome to shareCallback; without it
        // no success, cancel or error would be reported.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
