/*
 * Holds one agenda event parsed from JSON and offers static lookups over the events of the loaded
 * modules. get scans every module, day and event for an id. getAllEvents builds a module's per-day
 * lists for the agenda and leaves out events whose path the user switched off in the settings.
 * Place and speakers are optional in the JSON; the path is the one ModuleModel matched, or null.
 */
package us.elrotro.conferenceapp2.module.events;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import us.elrotro.conferenceapp2.managers.SharedPrefManager;
import us.elrotro.conferenceapp2.module.ModuleModel;
import us.elrotro.conferenceapp2.module.speakers.SpeakerModel;

/**
 * An event of the agenda. Start and end are strings of seconds.
 */
public class EventModel {
    private final String id;
    private final String name;
    private final String start;
    private final String end;
    private final PlaceModel place;
    private final PathModel path;
    private final List<SpeakerModel> speakers = new ArrayList<>();

    public EventModel(JSONObject json, PathModel path) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
        // Read as a long and then turned into a string, so a non-numeric value throws here and the
        // parseLong in ModuleModel's sort succeeds.
        start = String.valueOf(json.getLong("start"));
        end = String.valueOf(json.getLong("end"));
        place = json.has("place") ? new PlaceModel(json.getJSONObject("place")) : null;
        this.path = path;
        // optJSONArray gives null for a missing speakers key, and the loop condition treats that
        // as an empty list.
        JSONArray array = json.optJSONArray("speakers");
        for (int i = 0; array != null && i < array.length(); i++) {
            speakers.add(new SpeakerModel(array.getJSONObject(i)));
        }
    }

    public static EventModel get(String id) {
        for (ModuleModel module : ModuleModel.getAll()) {
            for (DayModel day : module.getDays()) {
                for (EventModel event : day.getEvents()) {
                    // The first match wins, searching modules, then days, then events in list
                    // order.
                    if (event.id.equals(id)) {
                        return event;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A new list on every call: each day of the module that has events, with its events whose path
     * is not switched off ("path_" + name + id stored false), so a day may be left with none.
     */
    public static List<DayEventsObject> getAllEvents(String moduleId) {
        SharedPrefManager preferences = SharedPrefManager.getInstance();
        List<DayEventsObject> list = new ArrayList<>();
        for (DayModel day : DayModel.getAllWithEvents(moduleId)) {
            List<EventModel> events = new ArrayList<>();
            for (EventModel event : day.getEvents()) {
                // Events with no path always pass, and a missing key counts as switched on. For
                // example, a path named Tech with id 3 is switched off by storing false under
                // path_Tech3.
                if (event.path == null || preferences.getBoolean("path_" + event.path.getName() + event.path.getId(), true)) {
                    events.add(event);
                }
            }
            list.add(new DayEventsObject(day, events));
        }
        return list;
    }

    public static boolean checkIfAnyEventExist(String moduleId) {
        // Counts days with events before any path filtering, so getAllEvents may still yield only
        // empty days.
        return !DayModel.getAllWithEvents(moduleId).isEmpty();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public PlaceModel getPlace() {
        return place;
    }

    public PathModel getPath() {
        return path;
    }

    public List<SpeakerModel> getSpeakers() {
        return speakers;
    }
}
