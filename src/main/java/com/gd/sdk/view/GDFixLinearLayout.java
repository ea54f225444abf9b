/*
 * A linear layout that passes the XML attributes of each child to a GDFixHelper while the children
 * are inflated. Once inflation finishes, it hands every child and its stored attribute entry back
 * to the helper under the WINDOWS view type. Each constructor creates the helper after the
 * superclass constructor has run.
 */
package com.gd.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 支持pad，分辨率适配线性布局
 */
public class GDFixLinearLayout extends LinearLayout {

    private GDFixHelper fixHelper;

    public GDFixLinearLayout(Context context) {
        super(context);
        init();

        // Children are inflated only after the constructor returns, so the helper already exists
        // when generateLayoutParams first uses it.
        fixHelper = GDFixHelper.newInstance(context);

    }

    public GDFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    public GDFixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    @TargetApi(21)
    public GDFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    private void init() {
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The inflater calls this once for each XML child, before onFinishInflate, so the
        // attributes reach the helper in child order.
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
        View view;
        for (int i = 0; i < childCount; ++i) {
            view = this.getChildAt(i);
            // Child i is paired with entry i of fixAttrsList, so the list needs at least
            // childCount entries, or get(i) throws IndexOutOfBoundsException.
            fixHelper.setViews(GDFixHelper.ViewType.WINDOWS, view, fixHelper.fixAttrsList.get(i));
        }
    }
}
