/*
 * Provides the base for the Robolectric tests. serve writes a configuration and the sample banners
 * into a temporary folder, and its first call starts the local configuration server. start builds
 * MainFragmentActivity and waits until the content frame holds a fragment, and waitFor moves the
 * main looper on until a condition holds. The lookup helpers find the list, rows and texts of the
 * shown agenda, and teardown destroys the activity and stops the server.
 */
package us.elrotro.conferenceapp2;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.ConfigServer;
import us.elrotro.conferenceapp2.module.ModuleModel;
import us.elrotro.conferenceapp2.module.events.EventsListFragment;
import us.elrotro.conferenceappdemo.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it runs here: the stubs/ configuration server serves a configuration, and
 * MainFragmentActivity is started under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConferenceAppHarness {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    protected ActivityController<MainFragmentActivity> controller;
    protected MainFragmentActivity activity;

    @Before
    public void inUtc() {
        // Times are formatted with SimpleDateFormat in the default zone, so fixing UTC keeps
        // expected texts such as "09:00" the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void close() {
        // Tests that never started the activity or served a configuration leave these null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    protected static String sample() throws Exception {
        // The path is relative, so it resolves against the working directory, which must hold
        // stubs/backend.
        return new String(Files.readAllBytes(Paths.get("stubs/backend/configuration.json")), StandardCharsets.UTF_8);
    }

    /**
     * The models as the sample configuration gives them, without the app.
     */
    protected static void loadSample() throws Exception {
        JSONObject module = new JSONObject(sample()).getJSONArray("modules").getJSONObject(0);
        // Replaces the modules with just the first module of the sample, without starting the app.
        ModuleModel.setAll(Collections.singletonList(new ModuleModel(module, new URL("http://localhost/"))));
    }

    /**
     * Serves the configuration, with the sample banners beside it, at the app's configuration URL.
     */
    protected void serve(String configuration) throws Exception {
        Path root = folder.getRoot().toPath();
        Files.write(root.resolve("configuration.json"), configuration.getBytes(StandardCharsets.UTF_8));
        // Later calls only rewrite configuration.json, and the server started by the first call
        // keeps serving the same folder, so the app sees the new file on its next load.
        if (server == null) {
            for (String banner : new String[]{"top_banner.png", "bottom_banner.png"}) {
                Files.copy(Paths.get("stubs/backend", banner), root.resolve(banner));
            }
            // The port comes from the app's configuration URL, so the app reaches this server.
            URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.configuration_url));
            server = ConfigServer.start(url.getPort(), root);
        }
    }

    /**
     * Starts the app and waits for its first screen.
     */
    protected void start(Intent intent) {
        // setup takes the activity through create, start, resume and becoming visible before the
        // wait begins.
        controller = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> shown() != null);
    }

    protected void waitFor(BooleanSupplier condition) {
        // The limit is ten seconds. Each pass idles the looper by 100 ms and then checks the
        // condition. It also sleeps 20 ms of real time so background work such as the network load
        // can finish. A condition that is already true still costs one idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected EventsListFragment agenda() {
        // Gives null while the frame shows anything else, such as event details; list() then fails
        // on it.
        return shown() instanceof EventsListFragment ? (EventsListFragment) shown() : null;
    }

    protected ExpandableListView list() {
        return agenda().getView().findViewById(R.id.listview);
    }

    /**
     * The on-screen row that shows the text.
     */
    protected View row(String text) {
        ExpandableListView list = list();
        // Only rows attached as children of the list are searched, so rows scrolled off screen
        // give null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The texts of the shown text views under the view.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view and all its descendants add nothing. Texts are collected depth-first, each
        // view before its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
