/*
 * Reacts to a connectivity broadcast by scanning every network the system reports. If any is
 * connected, it resets the retry counter and returns; otherwise it shows a non-cancelable dialog.
 * Pressing OK rechecks the active network: if it is available the game reloads through
 * GKPlatform.reloadGame, otherwise the dialog reappears until the counter reaches 3, and then the
 * process exits. The counter lives in the receiver instance and is shared by onReceive and the
 * dialog's click listener.
 */
package com.raldeto.ixx;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.raldeto.util.CommonUtil;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {
    /**
     * Counts OK presses made while still offline; onReceive puts it back to 0 as soon as any
     * network reports CONNECTED.
     */
    private int connectCount = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i(CommonUtil.GAME_TAG,"onReceive: ");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is null the scan is skipped and the dialog is shown, the same as when no
        // network is connected.
        if (connectivityManager != null) {
            NetworkInfo networkInfos[] = connectivityManager.getAllNetworkInfo();
            for (int i = 0; i < networkInfos.length; i++) {
                NetworkInfo.State state = networkInfos[i].getState();
                Log.i(CommonUtil.GAME_TAG,"onReceive: " + state);
                if (NetworkInfo.State.CONNECTED == state) {
                    connectCount = 0;
                    return;
                }
            }
        }
        final String msg = "Network disconnected. Please check it and try again.";
        showDialog(context, msg);

    }

    public void showDialog(final Context context, final String msg) {
        Log.i(CommonUtil.GAME_TAG, "showDialog: " + msg);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Because the dialog is not cancelable, the OK handler is the only way out of it, so every
        // dismissal runs the reload-or-retry check.
        dialog.setTitle("Tips").setMessage(msg).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isNetworkAvailable(context)) {
                            GKPlatform.reloadGame();
                        } else {
                            // Traced from 0: three offline presses raise the count to 1, 2 and 3
                            // and re-show the dialog, and the fourth press exits.
                            if (connectCount >= 3) {
                                System.exit(0);
                            } else {
                                connectCount++;
                                showDialog(context, msg);
                            }
                        }
                    }
                });
        dialog.create().show();

    }

    public boolean isNetworkAvailable(Context context) {
        boolean bool = false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo != null) {
                bool = networkinfo.isAvailable();
            }
            // Stays false when there is no active network; otherwise it reports that network's
            // isAvailable.
            return bool;
        }
        return false;
    }

}
