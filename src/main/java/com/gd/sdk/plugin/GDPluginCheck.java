/*
 * Makes sure the loader singleton holds plugin assets, resources and a class loader before handing
 * control to the caller's listener. show checks all three; when any is missing it shows a blocking
 * progress dialog and runs LoadPluginAsynTask, which fills the gaps off the main thread and
 * reports back through onLoadCheckPlugin. That callback closes the dialog and either calls
 * onSDKCheck or shows an error tip, so onSDKCheck fires at most once per show call, either at once
 * or after loading.
 */
package com.gd.sdk.plugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.gd.sdk.util.GDTip;

/**
 * SDK check
 */

public class GDPluginCheck implements GDPluginCheckListener {

    private GDSDKCheckListener gdsdkCheckListener;
    private Context context;

    private ProgressDialog progressDialog;


    public GDPluginCheck(Context context, GDSDKCheckListener gdsdkCheckListener) {
        this.context = context;
        this.gdsdkCheckListener = gdsdkCheckListener;

        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it while loading runs; only onLoadCheckPlugin
        // closes it.
        progressDialog.setCancelable(false);
    }

    public void show() {
        if (GDPluginLoader.getInstance().getAssets() == null || GDPluginLoader.getInstance().getResources() == null
                || GDPluginLoader.getInstance().getDexClassLoader() == null) {
            progressDialog.show();
            new LoadPluginAsynTask(this).execute(0);
        } else {
            gdsdkCheckListener.onSDKCheck();
        }
    }

    @Override
    public void onLoadCheckPlugin(boolean isSuccess) {
        progressDialog.cancel();
        if (isSuccess) {
            gdsdkCheckListener.onSDKCheck();
        } else {
            // The tip's button handler is empty, so on failure onSDKCheck is never called and the
            // caller's flow stops at this tip.
            new GDTip(context)
                    .setMessage("SDK error!")
                    .setOnSingleListener(GDPluginLoader.getInstance().getResInfo(context).getGdOk(), new GDTip.SingleListener() {
                        @Override
                        public void onPositive() {

                        }
                    })
                    .show();
        }
    }

    /**
     * An inner class because doInBackground uses the outer context; it reports to the listener it
     * is given, which show sets to this object.
     */
    public class LoadPluginAsynTask extends AsyncTask<Integer, Integer, Boolean> {

        private GDPluginCheckListener PluginCheckListener;

        public LoadPluginAsynTask(GDPluginCheckListener PluginCheckListener) {
            this.PluginCheckListener = PluginCheckListener;
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                if (GDPluginLoader.getInstance().getAssets() == null) {
                    GDPluginLoader.getInstance().getAsset(GDPluginLoader.getInstance().getLoadApkPath(context));
                }
                // Resources are built after the asset step because they wrap the asset manager
                // read back from the loader; in the other order they would be given null.
                if (GDPluginLoader.getInstance().getResources() == null) {
                    GDPluginLoader.getInstance().getRes(context,
                            GDPluginLoader.getInstance().getAssets(),
                            context.getResources());
                }
                if (GDPluginLoader.getInstance().getDexClassLoader() == null) {
                    GDPluginLoader.getInstance().loadClassDex(context);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so the listener can close the dialog and show
            // UI.
            PluginCheckListener.onLoadCheckPlugin(result);
        }
    }
}
