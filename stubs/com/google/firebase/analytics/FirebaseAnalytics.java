// Stand-in for Firebase Analytics (com.google.firebase.analytics), which is not served here.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the logged events in memory (newest last) and writes each to the log; sends nothing. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Any name is kept here; Firebase drops invalid names, such as ones over 40 characters.
        events.add(name);
        Log.d("FirebaseAnalytics", "event " + name + (params == null ? "" : " " + params));
    }

    /** The names of the events logged so far. */
    public List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
