/*
 * Looks up resources by name and type in the calling context's own package and returns their ids
 * or values. getId does the lookup: every other method passes it a fixed type such as "layout" or
 * "string", and the view helpers hand the resulting id to findViewById.
 */
package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Finds the host app's resources by name, so SDK code needs no R class.
 */
public class ResLoader {

    public static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing matches, so a misspelled name yields id 0 here
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Throws Resources.NotFoundException when the string does not exist.
     */
    public static String getString(Context context, String name) {
        return context.getResources().getString(getId(context, name, "string"));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getId(context, name, "drawable"));
    }

    public static int getLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getRaw(Context context, String name) {
        return getId(context, name, "raw");
    }

    public static int getStyle(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getXmlIdByName(Context context, String name) {
        return getId(context, name, "xml");
    }

    /**
     * The view with id `name` in the activity's content, or null.
     */
    public static View getView(Context context, String name) {
        // A context that is not an Activity throws ClassCastException.
        return ((Activity) context).findViewById(getId(context, name, "id"));
    }

    public static View getView(Context context, View view, String name) {
        return view.findViewById(getId(context, name, "id"));
    }
}
