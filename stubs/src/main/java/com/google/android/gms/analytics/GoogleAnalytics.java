/*
 * Stand-in for Google Analytics (play-services-analytics: its implementation is not served here, and the
 * analytics service can't be had). Only what the app calls: one tracker per tracking id.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;
    private final Map<String, Tracker> mTrackers = new HashMap<>();

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored here, while the library uses it to set up its analytics service.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = mTrackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker();
            mTrackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
