/*
 * A full-screen splash dialog for MainActivity that fades in a logo, then after 4 seconds switches
 * to either an update tip with a link button or a loading view with a progress bar and tips. View
 * changes are driven through mSplashHandler on the main looper using message codes: 0 advances the
 * automatic progress loop, 1 dismisses, 2 swaps the logo for the loading or update UI, and 3
 * installs a downloaded background bitmap. Callers report real progress with setPercent, and
 * reaching 100 either dismisses the dialog or restarts the automatic loop, depending on
 * isGameInit. dismissSplash keeps the dialog up for at least mleastShowTime seconds after
 * showSplash. The views are looked up by name in onCreate, so methods that use them without null
 * checks need the dialog to have been shown first.
 */
package com.raldeto.ixx;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeto.util.CommonUtil;
import com.raldeto.util.HttpUtil;
import com.raldeto.util.ImmersiveModeUtils;

public class SplashDialog extends Dialog {
    private TextView mTipsView;
    private View mLayout;
    private Button mButton;
    private ImageView mSplashView, mLoadingView;
    private ProgressBar progressBar;
    // 以秒为单位.
    private long mleastShowTime = 2;
    /**
     * Set by showSplash; dismissSplash measures the elapsed display time from it.
     */
    private long mStartTime;
    private int mFontColor;
    private String[] mTips = new String[]{};
    /**
     * Step of the automatic progress loop, kept in 0..50; the bar shows 2 * mIndex.
     */
    private int mIndex = 0;
    private boolean isResUpdateTip;
    private boolean isUpdateTip;
    private int mPercent = 0;
    /**
     * True while the message-0 loop is driving the bar; setPercent stops the loop and clears this
     * flag.
     */
    private boolean isPlayBarAuto = false;
    /**
     * Read by setPercent when progress reaches 100: if true the splash is dismissed, otherwise the
     * automatic loop resumes.
     */
    public boolean isGameInit = false;
    private TextView mUpdateTipsView;
    private String mUrl;

    /**
     * Bound to the main looper, so messages posted from any thread run their view updates on the
     * main thread.
     */
    Handler mSplashHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isPlayBarAuto = true;
                    // Removing pending ticks before scheduling the next one keeps at most one tick
                    // queued, even when showSplash or setPercent also sent message 0.
                    mSplashHandler.removeMessages(0);
                    mIndex++;
                    // For example, 50 becomes 51 and wraps to 0, so the bar climbs 2, 4, ..., 100
                    // and then restarts at 0, one step every 800 ms, which is about 40 seconds per
                    // sweep.
                    if (mIndex > 50) {
                        mIndex = 0;
                    }
                    progressBar.setProgress(2 * mIndex);
                    mSplashHandler.sendEmptyMessageDelayed(0, 800);
                    break;
                case 1:
                    mSplashHandler.removeMessages(0);
                    // Clearing both codes ensures no progress tick or second dismiss runs after
                    // the dialog is gone.
                    mSplashHandler.removeMessages(1);
                    dismiss();
                    break;
                case 2: {
                    // isUpdateTip is set by showUpdateTip; in that case the logo is replaced by
                    // the tip and button instead of the progress bar.
                    if (isUpdateTip) {
                        mUpdateTipsView.setVisibility(View.VISIBLE);
                        mButton.setVisibility(View.VISIBLE);
                        mSplashView.setVisibility(View.INVISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.VISIBLE);
                        mSplashView.setVisibility(View.INVISIBLE);
                        mTipsView.setVisibility(View.VISIBLE);
                        mSplashHandler.sendEmptyMessage(0);
                    }
                }
                break;
                case 3: {
                    mLoadingView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mLoadingView.setImageBitmap(bitmap);
                }
            }
        }
    };
    private MainActivity mContext;

    public SplashDialog(MainActivity context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void setTips(String[] tips) {
        mTips = tips;
    }

    // 0-100. 0表示 未完成, 100表示完成.
    public void setPercent(int percent) {
        mPercent = percent;
        // Clamps the value, so 150 becomes 100 and -5 becomes 0.
        if (mPercent > 100) {
            mPercent = 100;
        }
        if (mPercent < 0) {
            mPercent = 0;
        }
        // Real progress overrides the automatic animation, so the pending tick is cancelled.
        if (isPlayBarAuto) {
            isPlayBarAuto = false;
            mSplashHandler.removeMessages(0);
        }
        progressBar.setProgress(mPercent);
        if (mPercent == 100) {
            if (isGameInit) {
                dismissSplash();
            } else {
                // The loop resumes from the current mIndex, so the bar drops from 100 to 2 *
                // (mIndex + 1).
                mSplashHandler.sendEmptyMessage(0);
            }
        }
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    // 隐藏/显示 底部文字提示.
    public void showTextInfo(boolean show) {
        if (show) {
            mTipsView.setVisibility(View.VISIBLE);
        } else {
            mTipsView.setVisibility(View.INVISIBLE);
        }
    }

    // 加载控件,并显示等待叫画.
    public void showSplash(boolean isReShow) {
        // FLAG_NOT_FOCUSABLE keeps the window unfocusable until immersive mode is applied, and is
        // cleared after that.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.show();
        mStartTime = System.currentTimeMillis();
        // A re-show skips the logo phase and immediately shows the loading view, the automatic
        // progress and the tips.
        if (isReShow) {
            mSplashView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            mSplashHandler.sendEmptyMessage(0);
            showTextInfo(true);
        }
        ImmersiveModeUtils.setImmersiveMode(this.getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    // 取消等待画面
    public void dismissSplash() {
        // Cancels a pending logo-to-loading switch so it cannot fire while the dialog is closing.
        mSplashHandler.removeMessages(2);
        long dateT = System.currentTimeMillis() - mStartTime;
        // With mleastShowTime 2, the limit is 2000 ms; if only 500 ms have passed, the dismiss is
        // posted 1500 ms later.
        if (dateT >= (mleastShowTime * 1000)) {
            mSplashHandler.sendEmptyMessage(1);
        } else {
            mSplashHandler.sendEmptyMessageDelayed(1, mleastShowTime * 1000
                    - dateT);
        }
    }

    public void showUpdateTip(String url) {
        mUrl = url;
        // Message 2 shows the tip; when it has already shown the loading bar, it runs again now.
        isUpdateTip = true;
        // If the 4-second message 2 is still pending, it is left alone and shows the tip when it
        // fires, since isUpdateTip is already true.
        if (!mSplashHandler.hasMessages(2)) {
            mSplashHandler.sendEmptyMessage(2);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Resources are resolved by name through getIdent rather than through R constants.
        setContentView(getIdent("splash_laya", "layout"));
        mTipsView = (TextView) this.findViewById(getIdent("tipsView", "id"));
        mLayout = findViewById(getIdent("splash_laya_layout", "id"));
        progressBar = (ProgressBar) findViewById(getIdent("progress_bar", "id"));
        mSplashView = (ImageView) findViewById(getIdent("logoView", "id"));
        mLoadingView = (ImageView) findViewById(getIdent("loadingView", "id"));
        mUpdateTipsView = (TextView) findViewById(getIdent("update_tipView", "id"));
        mButton = (Button) findViewById(getIdent("button", "id"));

        // The initial state shows only the logo; the loading and update widgets appear when
        // message 2 runs.
        showTextInfo(false);
        progressBar.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mUpdateTipsView.setVisibility(View.INVISIBLE);
        mButton.setVisibility(View.INVISIBLE);

        // Fades the logo from transparent to opaque over 3 seconds, played once.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(3000);
        mSplashView.setAnimation(alphaAnimation);
        // After 4 seconds, message 2 replaces the logo with either the loading UI or the update
        // tip.
        mSplashHandler.sendEmptyMessageDelayed(2, 4000);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUrl is the value last passed to showUpdateTip.
                mContext.openHref(mUrl);
            }
        });
    }

    /**
     * 建议使用以下方法用来获取资源<br>
     * eg:有一资源 R.drawable.screen_loading_appname, 正常用法 R.drawable.screen_loading_appname<br>
     * , 而在此处 getIdent("screen_loading_appname", "drawable")<br>
     * **/
    protected int getIdent(String name, String def) {
        // Returns 0 when no resource of that name and type exists in the app's package.
        return getContext().getResources().getIdentifier(name, def,
                getContext().getPackageName());
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the back key means the user cannot close the splash with it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 最直接的办法就是在这里进行finish()的释放或者不进行点击事件的分发处理等
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setTipsText(String value) {

        // The null check lets this be called before onCreate has looked up the view.
        if (mTipsView != null) {
            mTipsView.setText(value);
            this.isResUpdateTip = true;
        }
    }

    public void setBarVisibility(int value) {
        if (progressBar != null) {
            progressBar.setVisibility(value);
        }
    }

    public void changeLoadingBg() {
        if (mLoadingView != null) {
            // Fetches the bitmap through HttpUtil on the calling thread and hands it to the main
            // thread as message 3; nothing is posted when the result is null.
            Bitmap bitmap = HttpUtil.getHttpBitmap(CommonUtil.getLodingBgUrl());
            if (bitmap != null) {
                Message msg = Message.obtain();
                msg.obj = bitmap;
                msg.what = 3;
                mSplashHandler.sendMessage(msg);
            }
        }
    }

}
