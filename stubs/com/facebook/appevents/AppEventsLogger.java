// Stand-in for the Facebook SDK's AppEventsLogger: sends nothing; it records every event it is given
// (name and parameters, in order) so that callers can read them back through getLoggedEvents().
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    /** Parameter that carries the value of logEvent(name, valueToSum, params) and of logPurchase. */
    public static final String PARAM_VALUE_TO_SUM = "_valueToSum";
    public static final String EVENT_PURCHASED = "fb_mobile_purchase";
    public static final String PARAM_CURRENCY = "fb_currency";

    private static final List<Pair<String, Bundle>> sLoggedEvents = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        sLoggedEvents.add(Pair.create(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putDouble(PARAM_VALUE_TO_SUM, valueToSum);
        sLoggedEvents.add(Pair.create(eventName, params));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle params = new Bundle();
        params.putString(PARAM_CURRENCY, currency.getCurrencyCode());
        logEvent(EVENT_PURCHASED, purchaseAmount.doubleValue(), params);
    }

    /**
     * Events logged so far by all loggers, oldest first.
     */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return new ArrayList<>(sLoggedEvents);
    }
}
