/*
 * Builds a small message dialog on GDBaseDialog from the gd_tips layout, which ResLoader finds by
 * name. By default only the message and the positive button show: onCreate hides the title and the
 * negative button, and setTitle or setOnDoubleListener make them visible again. The setters return
 * this so calls can be chained, and each button cancels the dialog before calling its listener.
 */
package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.sdk.dialog.GDBaseDialog;

/**
 * Message dialog with one or two buttons. The dialog closes before the listener is called.
 */
public class GDTip extends GDBaseDialog {

    private TextView gd_tip_title;
    private TextView gd_tip_message;
    private Button gd_tip_positive;
    private Button gd_tip_negative;

    /**
     * context must be an Activity.
     */
    public GDTip(Context context) {
        // A context that is not an Activity throws ClassCastException here, when the dialog is
        // built.
        super((Activity) context);
    }

    @Override
    public void onCreate() {
        gd_tip_title.setVisibility(View.GONE);
        gd_tip_negative.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gd_tips"), null);
    }

    public GDTip setTitle(String title) {
        gd_tip_title.setText(title);
        gd_tip_title.setVisibility(View.VISIBLE);
        return this;
    }

    public GDTip setMessage(String message) {
        gd_tip_message.setText(message);
        return this;
    }

    public GDTip setOnSingleListener(String positive, final SingleListener listener) {
        gd_tip_positive.setText(positive);
        gd_tip_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // A null listener only shows up at click time, as a NullPointerException after the
                // dialog has already closed.
                listener.onPositive();
            }
        });
        return this;
    }

    public GDTip setOnDoubleListener(String negative, String positive, final DoubleListener listener) {
        // The positive button reuses the single-listener path, so it also closes the dialog before
        // DoubleListener.onPositive runs.
        setOnSingleListener(positive, new SingleListener() {
            @Override
            public void onPositive() {
                listener.onPositive();
            }
        });
        gd_tip_negative.setText(negative);
        // The negative button is hidden by onCreate and becomes visible only through this method.
        gd_tip_negative.setVisibility(View.VISIBLE);
        gd_tip_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                listener.onNegative();
            }
        });
        return this;
    }

    public interface SingleListener {
        void onPositive();
    }

    public interface DoubleListener {
        void onPositive();

        void onNegative();
    }
}
