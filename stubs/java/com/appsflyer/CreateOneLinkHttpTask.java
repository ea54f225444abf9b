package com.appsflyer;

/**
 * Stand-in for the AppsFlyer SDK's OneLink task; only its listener is used.
 */
public class CreateOneLinkHttpTask {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
