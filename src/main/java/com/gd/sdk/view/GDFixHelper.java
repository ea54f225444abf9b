/*
 * Records design-pixel sizes from layout XML attributes and later rescales views with them.
 * setViewAttr parses one child's attributes into a FixAttr and appends it to a helper's
 * fixAttrsList, which keeps the order of the calls. setViews applies one FixAttr to a view, using
 * the scale factors of the shared GDViewConfig held by GDFixView.
 */
package com.gd.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scales the children of the GDFix layouts: their layout_width, layout_height and textSize are
 * written in design pixels ("200px") and are scaled to the screen when the layout is inflated.
 */
public class GDFixHelper {

    /**
     * SCREEN scales each axis to the screen; WINDOWS scales both axes alike, for the square
     * window of a dialog.
     */
    public enum ViewType {
        SCREEN, WINDOWS
    }

    /**
     * Design-pixel sizes of one child; 0 where the attribute is not given in px.
     */
    public static class FixAttr {
        float width;
        float height;
        float textSize;
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Context context;
    public List<FixAttr> fixAttrsList = new ArrayList<>();

    private GDFixHelper(Context context) {
        this.context = context;
    }

    public static GDFixHelper newInstance(Context context) {
        return new GDFixHelper(context);
    }

    public void setViewAttr(GDFixHelper fixHelper, AttributeSet attrs) {
        FixAttr attr = new FixAttr();
        attr.width = px(attrs.getAttributeValue(ANDROID_NS, "layout_width"));
        attr.height = px(attrs.getAttributeValue(ANDROID_NS, "layout_height"));
        attr.textSize = px(attrs.getAttributeValue(ANDROID_NS, "textSize"));
        // The FixAttr goes into the list of the fixHelper argument, which need not be this
        // instance.
        fixHelper.fixAttrsList.add(attr);
    }

    private static float px(String value) {
        // Only values ending in px count: "200px" gives 200, while "match_parent", "wrap_content",
        // "12sp" or a missing attribute give 0.
        return value != null && value.endsWith("px") ? Float.parseFloat(value.substring(0, value.length() - 2)) : 0;
    }

    public void setViews(ViewType type, View view, FixAttr attr) {
        GDViewConfig config = GDFixView.getInstance().getViewConfig(context);
        // With scaleX 1.5 and scaleY 1.2, SCREEN turns a 200px width into 300 and a 100px height
        // into 120. WINDOWS uses 1.2 for both, giving 240 and 120.
        float scaleX = type == ViewType.SCREEN ? config.getScaleX() : config.getInnerScale();
        float scaleY = type == ViewType.SCREEN ? config.getScaleY() : config.getInnerScale();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A 0 from px() leaves the inflated size, such as match_parent, as it is.
        if (attr.width > 0) {
            // The int cast truncates, e.g. 101 × 1.5 = 151.5 becomes 151.
            params.width = (int) (attr.width * scaleX);
        }
        if (attr.height > 0) {
            params.height = (int) (attr.height * scaleY);
        }
        view.setLayoutParams(params);
        // Text takes the smaller scale so it fits on both axes, and COMPLEX_UNIT_PX keeps the
        // result in raw pixels.
        if (attr.textSize > 0 && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.textSize * Math.min(scaleX, scaleY));
        }
    }

    public static float getFixWidth(Context context, float designPx) {
        // Same per-axis scale as SCREEN mode, for sizes set in code rather than in XML.
        return designPx * GDFixView.getInstance().getViewConfig(context).getScaleX();
    }

    public static float getFixHeight(Context context, float designPx) {
        return designPx * GDFixView.getInstance().getViewConfig(context).getScaleY();
    }
}
