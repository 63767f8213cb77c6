/*
 * Thin wrapper around the app's private preferences file. Each getter returns the stored value or
 * the given default, and each set writes one key.
 */
package us.elrotro.conferenceapp2.managers;

import android.content.Context;
import android.content.SharedPreferences;

import us.elrotro.conferenceapp2.ConferenceApplication;

/**
 * The app's settings: filters, favourites, counters and list positions.
 */
public class SharedPrefManager {
    private final SharedPreferences preferences;

    private SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences("conference_app", Context.MODE_PRIVATE);
    }

    /**
     * The settings of the running application (Android keeps one SharedPreferences per name).
     */
    public static SharedPrefManager getInstance() {
        // Needs ConferenceApplication.onCreate to have run, since the context comes from it.
        return new SharedPrefManager(ConferenceApplication.getContext());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void set(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
