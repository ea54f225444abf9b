/*
 * Shows a notice web page in a WebView placed inside the inflated gd_notice_dialog layout.
 * onCreate, run from the base constructor, sets the header and creates the WebView. showNotice
 * loads the notice URL from the config preferences and shows the dialog. The close button destroys
 * the WebView, cancels the dialog and passes the isCopyPluginFile value given to showNotice on to
 * the listener.
 */
package com.gd.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gd.sdk.GDLib;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.view.GDFixHelper;
import com.gd.sdk.view.GDFixLinearLayout;
import com.gd.sdk.view.GDFixView;

/**
 * 公告弹窗
 */
public class GDNoticeDialog extends GDBaseDialog {

    private Button gd_header_close;
    private Button gd_header_back;
    private TextView gd_header_title;
    private GDFixLinearLayout gd_webview_layout;
    private WebView mWebview;
    private GDNoticeCloseListener gdNoticeCloseListener;
    /**
     * Stored by showNotice and handed back unchanged on close.
     */
    private boolean isCopyPluginFile;

    public GDNoticeDialog(Activity activity, GDNoticeCloseListener listener) {
        super(activity);
        // Assigned after super(), so it is still unset while onCreate runs; it is read only later,
        // from the close click.
        this.gdNoticeCloseListener = listener;

    }

    @Override
    public void setSize(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Pads get a size fixed from 980 units, and other devices from 1020, each converted by
        // GDFixHelper for both width and height.
        if (GDFixView.getInstance().getViewConfig(activity).isPad()) { //pad
            attributes.width = (int) GDFixHelper.getFixWidth(activity, 980);
            attributes.height = (int) GDFixHelper.getFixHeight(activity, 980);
        } else {
            attributes.width = (int) GDFixHelper.getFixWidth(activity, 1020);
            attributes.height = (int) GDFixHelper.getFixHeight(activity, 1020);
        }
        dialogWindow.setAttributes(attributes);
        super.setSize(dialog);
    }

    @Override
    public void onCreate() {
        gd_header_title.setText(ResLoader.getString(activity, "gd_notice_title"));
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        gd_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WebView is detached and destroyed before cancel, and mWebview is then set to
                // null, so this block runs at most once per WebView.
                if (mWebview != null) {
                    mWebview.removeAllViews();
                    mWebview.destroy();
                    gd_webview_layout.removeView(mWebview);
                    mWebview = null;
                }
                cancel();
                gdNoticeCloseListener.onNoticeClose(isCopyPluginFile);
            }
        });

        mWebview = new WebView(activity);
        gd_webview_layout.addView(mWebview);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Each link is loaded in this same WebView, and returning true stops the system from
        // handling the URL.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void showNotice(boolean isCopyPluginFile) {
        this.isCopyPluginFile = isCopyPluginFile;
        // Relies on the WebView created in onCreate; the dialog is shown after the load starts.
        mWebview.loadUrl(GDLib.getInstance().getConfigSP(activity).getNoticeUrl());
        show();
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gd_notice_dialog"), null);
    }

    public interface GDNoticeCloseListener {
        void onNoticeClose(boolean isCopyPluginFile);
    }
}
