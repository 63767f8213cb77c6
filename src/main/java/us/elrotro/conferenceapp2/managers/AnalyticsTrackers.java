package us.elrotro.conferenceapp2.managers;

import android.util.Log;

/**
 * Analytics has no service here: events and screens are written to the log.
 */
public class AnalyticsTrackers {
    private static final String TAG = "Analytics";
    private static final AnalyticsTrackers instance = new AnalyticsTrackers();

    public static AnalyticsTrackers getInstance() {
        return instance;
    }

    public void logEvent(String name, String value) {
        Log.i(TAG, name + ": " + value);
    }

    public void logScreen(String screen) {
        Log.i(TAG, "screen " + screen);
    }
}
