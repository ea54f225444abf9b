/*
 * A relative layout that records each XML child's attributes through a GDFixHelper during
 * inflation. After all children are built, it passes every child, together with its matching
 * stored entry, to the helper under the SCREEN view type. The helper is created in every
 * constructor, after the superclass constructor.
 */
package com.gd.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 支持pad，分辨率动态适配相对布局
 */
public class GDFixRelativeLayout extends RelativeLayout {


    private GDFixHelper fixHelper;

    @TargetApi(21)
    public GDFixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        // Creating the helper here is early enough, because children are inflated from XML only
        // after construction and generateLayoutParams reads this field.
        fixHelper = GDFixHelper.newInstance(context);
    }

    public GDFixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    public GDFixRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    public GDFixRelativeLayout(Context context) {
        super(context);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    private void init() {
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // This runs once for each inflated child, in XML order and before onFinishInflate, which
        // keeps the helper's entries aligned with the child indexes.
        fixHelper.setViewAttr(fixHelper, attrs);
        return super.generateLayoutParams(attrs);
    }


    /**
     * Called after a view and all of its children has been inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = this.getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = this.getChildAt(i);
            // The index i selects both the child and its attribute entry, so a child with no
            // recorded entry makes get(i) throw.
            fixHelper.setViews(GDFixHelper.ViewType.SCREEN, child, fixHelper.fixAttrsList.get(i));
        }
    }

}
