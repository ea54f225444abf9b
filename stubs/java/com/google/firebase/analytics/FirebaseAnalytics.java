package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (an analytics service, not rebuilt here): keeps the names of
 * the events logged.
 */
public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    public final List<String> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseStub", "logEvent " + name + " " + params);
        // The event is only logged and added to events, a list the real FirebaseAnalytics lacks;
        // nothing is sent to Analytics.
        events.add(name);
    }
}
