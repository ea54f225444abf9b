package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook share dialog: the person posts what is shown, so the registered
 * callback gets success for content whose photos all have an image, and an error otherwise.
 */
public class ShareDialog {

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(SharePhotoContent content) {
        boolean hasImages = !content.getPhotos().isEmpty();
        for (SharePhoto photo : content.getPhotos()) {
            hasImages &= photo.getBitmap() != null;
        }
        Log.i("FacebookStub", "share " + content.getPhotos().size() + " photos");
        if (hasImages) {
            callback.onSuccess(new Sharer.Result());
        } else {
            callback.onError(new FacebookException("no image to share"));
        }
    }
}
