/*
 * A singleton Observable that downloads the configuration JSON from the URL in resources, on a new
 * background thread for each fetch call. It builds one ModuleModel per entry of the modules array
 * and hands the list to the main thread, which replaces ModuleModel's list and notifies observers.
 * Any exception, whether from the network, the parser or one bad module, is logged, and neither
 * the models nor the observers are touched.
 */
package us.elrotro.conferenceapp2.configuration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import us.elrotro.conferenceapp2.module.ModuleModel;
import us.elrotro.conferenceappdemo.R;

/**
 * Fetches the conference configuration and tells its observers, on the main thread, once it has
 * replaced the models. A failed fetch leaves the models as they were.
 */
public class ConfigurationManager extends Observable {
    private static final String TAG = "ConfigurationManager";
    private static ConfigurationManager instance;

    /**
     * Synchronized so that threads racing on the first call still share one instance.
     */
    public static synchronized ConfigurationManager getInstance() {
        if (instance == null) {
            instance = new ConfigurationManager();
        }
        return instance;
    }

    /**
     * Fetches the configuration off the main thread.
     */
    public void fetch(Context context) {
        final String address = context.getString(R.string.configuration_url);
        // Bound to the main looper, so the posted update runs on the UI thread whichever thread
        // calls fetch.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(address);
                    String json = read(url);
                    JSONArray array = new JSONObject(json).getJSONArray("modules");
                    // The whole list is built before anything is posted, so one bad module aborts
                    // the fetch and observers never see a partial list.
                    final List<ModuleModel> modules = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        modules.add(new ModuleModel(array.getJSONObject(i), url));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ModuleModel.setAll(modules);
                            // Without setChanged, notifyObservers does nothing.
                            setChanged();
                            notifyObservers();
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "configuration not loaded from " + address, e);
                }
            }
        }).start();
    }

    private static String read(URL url) throws java.io.IOException {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The > 0 test stops at the -1 end-of-stream result; with an 8192-byte buffer, read
            // never returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only after the whole body is in memory, so a multi-byte character
            // split across two reads still decodes correctly.
            return out.toString("UTF-8");
        }
    }
}
