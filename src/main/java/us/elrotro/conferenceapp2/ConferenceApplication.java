package us.elrotro.conferenceapp2;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the singletons that are reached without one.
 */
public class ConferenceApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
