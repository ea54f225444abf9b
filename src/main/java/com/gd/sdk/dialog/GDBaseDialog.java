/*
 * Base for SDK dialogs. The constructor builds a non-cancelable Dialog with the gd_tips_style
 * theme, inflates the subclass view from onCreateView, passes this and the view to
 * ViewFinder.init, applies setSize, and only then calls onCreate. Subclass hooks therefore run
 * before the subclass constructor body, so fields a subclass assigns after super() are still unset
 * inside onCreateView, setSize and onCreate.
 */
package com.gd.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gd.sdk.util.ResLoader;
import com.gd.sdk.util.ViewFinder;

public abstract class GDBaseDialog {
    private Dialog dialog;
    public Activity activity;
    /**
     * Tied to the main looper so that show can be called from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public View view;

    /**
     * 构造方法
     *
     * @param activity
     */
    public GDBaseDialog(Activity activity) {
        this.activity = activity;
        initView();
        init();
        onCreate();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        dialog = new Dialog(activity, ResLoader.getStyle(activity, "gd_tips_style"));
        dialog.setCanceledOnTouchOutside(false);
        view = onCreateView();
        dialog.setContentView(view);
        dialog.setCancelable(false);
        ViewFinder.init(this, view);
        setSize(dialog);
    }

    /**
     * 显示
     */
    public void show() {
        // The isShowing check runs on the caller's thread, before the posted show runs.
        if (!dialog.isShowing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
    }

    /**
     * 设置高度和宽度
     *
     * @param dialog 当前dialog
     */
    public void setSize(Dialog dialog) {
    }

    /**
     * 关闭
     */
    public void cancel() {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void init() {
    }

    /**
     * 此方法会在initView之后调用，可在其中初始化控件和设置初始状态
     */
    public abstract void onCreate();

    /**
     * 调用inflate布局
     */
    public abstract View onCreateView();

    public View getView() {
        return view;
    }

}
