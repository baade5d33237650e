/*
 * Stand-in for Google Analytics' Tracker: instead of sending hits to the analytics service, which can't be
 * had here, it keeps them in the order they were sent.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> mSentHits = new ArrayList<>();

    public synchronized void send(Map<String, String> hit) {
        mSentHits.add(Collections.unmodifiableMap(hit));
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(mSentHits);
    }
}
