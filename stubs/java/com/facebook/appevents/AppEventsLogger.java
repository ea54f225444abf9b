package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Facebook app events: keeps the names of the events logged.
 */
public class AppEventsLogger {

    public static final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("FacebookStub", "logEvent " + eventName + " " + parameters);
        events.add(eventName);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        // Amount and currency join the name here, not separate values as in Facebook.
        logEvent("fb_mobile_purchase " + amount + " " + currency, parameters);
    }
}
