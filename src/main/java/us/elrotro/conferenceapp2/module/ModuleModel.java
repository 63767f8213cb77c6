/*
 * Parses one module of the configuration JSON into its paths, days and events, and keeps the
 * current list of all modules in a static field that ConfigurationManager swaps in whole. Each
 * event is added to the day whose id matches its dayId and linked to the path whose id matches its
 * pathId. Days are then sorted by timestamp, and each day's events by start. Lookups by id scan
 * the static list in order.
 */
package us.elrotro.conferenceapp2.module;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import us.elrotro.conferenceapp2.module.events.DayModel;
import us.elrotro.conferenceapp2.module.events.EventModel;
import us.elrotro.conferenceapp2.module.events.PathModel;

/**
 * A module of the conference configuration with its days, paths and events, kept in memory.
 */
public class ModuleModel {
    /**
     * Starts as an empty list, so callers get an empty list before the first fetch completes.
     */
    private static List<ModuleModel> modules = new ArrayList<>();

    private final String id;
    private final String topBanner;
    private final String bottomBanner;
    private final List<DayModel> days = new ArrayList<>();
    private final List<PathModel> paths = new ArrayList<>();

    /**
     * Reads one module of the configuration; banner addresses are resolved against base, the
     * configuration's own URL.
     */
    public ModuleModel(JSONObject json, URL base) throws JSONException, MalformedURLException {
        id = json.getString("id");
        // A relative address such as img/top.png resolves into the configuration file's directory;
        // an absolute address is kept as it is.
        topBanner = json.has("topBanner") ? new URL(base, json.getString("topBanner")).toString() : null;
        bottomBanner = json.has("bottomBanner") ? new URL(base, json.getString("bottomBanner")).toString() : null;

        // Paths are read before events so that each event can be linked to one. The paths, days
        // and events arrays are all required, and a missing one throws JSONException.
        JSONArray array = json.getJSONArray("paths");
        for (int i = 0; i < array.length(); i++) {
            paths.add(new PathModel(array.getJSONObject(i)));
        }
        array = json.getJSONArray("days");
        for (int i = 0; i < array.length(); i++) {
            days.add(new DayModel(array.getJSONObject(i)));
        }
        array = json.getJSONArray("events");
        for (int i = 0; i < array.length(); i++) {
            JSONObject event = array.getJSONObject(i);
            PathModel path = null;
            for (PathModel p : paths) {
                // The loop does not stop at a match, so with repeated path ids the last one wins;
                // with no match the path stays null.
                if (p.getId().equals(event.optString("pathId"))) {
                    path = p;
                }
            }
            for (DayModel day : days) {
                // An event whose dayId matches no day is dropped. With repeated day ids, each
                // matching day gets its own EventModel.
                if (day.getId().equals(event.getString("dayId"))) {
                    day.getEvents().add(new EventModel(event, path));
                }
            }
        }

        Collections.sort(days, new Comparator<DayModel>() {
            @Override
            public int compare(DayModel o1, DayModel o2) {
                return Long.compare(o1.getTimestamp(), o2.getTimestamp());
            }
        });
        for (DayModel day : days) {
            Collections.sort(day.getEvents(), new Comparator<EventModel>() {
                @Override
                public int compare(EventModel o1, EventModel o2) {
                    // Start strings come from longs in EventModel, so parseLong succeeds here.
                    // Comparing numbers rather than strings keeps 900 before 1000.
                    return Long.compare(Long.parseLong(o1.getStart()), Long.parseLong(o2.getStart()));
                }
            });
        }
    }

    public static ModuleModel get(String id) {
        for (ModuleModel module : modules) {
            if (module.id.equals(id)) {
                return module;
            }
        }
        return null;
    }

    public static List<ModuleModel> getAll() {
        return modules;
    }

    public static void setAll(List<ModuleModel> all) {
        // The list is stored as given; anyone still holding the old list from getAll keeps seeing
        // the old modules.
        modules = all;
    }

    public String getId() {
        return id;
    }

    public String getTopBanner() {
        return topBanner;
    }

    public String getBottomBanner() {
        return bottomBanner;
    }

    public List<DayModel> getDays() {
        return days;
    }

    public List<PathModel> getPaths() {
        return paths;
    }
}
