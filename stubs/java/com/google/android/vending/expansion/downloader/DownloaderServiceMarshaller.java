package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stand-in for the Play expansion downloader: the client's proxy of the service, which sends each
 * call to the service's messenger.
 */
public class DownloaderServiceMarshaller {

    static final int MSG_REQUEST_PAUSE = 1;
    static final int MSG_REQUEST_CONTINUE = 2;
    static final int MSG_SET_FLAGS = 3;
    static final int MSG_CLIENT_UPDATED = 4;

    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            private void send(int what, int arg, Object obj) {
                try {
                    // Each argument travels in arg1 or obj; the real proxy packs its arguments
                    // into a Bundle set on the message.
                    service.send(Message.obtain(null, what, arg, 0, obj));
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void requestPauseDownload() {
                send(MSG_REQUEST_PAUSE, 0, null);
            }

            @Override
            public void requestContinueDownload() {
                send(MSG_REQUEST_CONTINUE, 0, null);
            }

            @Override
            public void setDownloadFlags(int flags) {
                send(MSG_SET_FLAGS, flags, null);
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                send(MSG_CLIENT_UPDATED, 0, clientMessenger);
            }
        };
    }
}
