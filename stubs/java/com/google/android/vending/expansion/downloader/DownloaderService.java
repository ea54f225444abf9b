package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play expansion downloader's service (the Play licence server and the download
 * servers are not here). A download first asks the licence server which files to fetch; that
 * server always refuses here, so every client gets STATE_FAILED_UNLICENSED. Clients join through
 * their stub's connect (an in-process stand-in for binding).
 */
public class DownloaderService extends Service {

    private static DownloaderService running;
    private static final List<IDownloaderClient> waiting = new ArrayList<>();

    private final List<Messenger> clients = new ArrayList<>();
    private int state = 1;
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only client updates are handled; pause, continue and flag requests are dropped,
            // whereas the real service pauses, resumes or allows downloads over cellular.
            if (msg.what == DownloaderServiceMarshaller.MSG_CLIENT_UPDATED) {
                clients.add((Messenger) msg.obj);
                sendState((Messenger) msg.obj);
            }
        }
    });

    static void connect(IDownloaderClient client) {
        if (running != null) {
            client.onServiceConnected(running.messenger);
        } else if (!waiting.contains(client)) {
            waiting.add(client);
        }
    }

    static void disconnect(IDownloaderClient client) {
        waiting.remove(client);
        if (running != null) {
            running.clients.clear();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        for (IDownloaderClient client : new ArrayList<>(waiting)) {
            client.onServiceConnected(messenger);
        }
        waiting.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("DownloaderStub", "licence check: refused");
        state = IDownloaderClient.STATE_FAILED_UNLICENSED;
        for (Messenger client : clients) {
            sendState(client);
        }
        return START_NOT_STICKY;
    }

    private void sendState(Messenger client) {
        try {
            client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_STATE_CHANGED, state, 0));
        } catch (RemoteException e) {
            Log.e("DownloaderStub", "client gone", e);
        }
    }

    @Override
    public void onDestroy() {
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
