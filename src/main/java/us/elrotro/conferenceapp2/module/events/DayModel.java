package us.elrotro.conferenceapp2.module.events;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import us.elrotro.conferenceapp2.module.ModuleModel;

/**
 * A day of a module, with its events in start order.
 */
public class DayModel {
    private final String id;
    private final String name;
    private final long timestamp;
    private final List<EventModel> events = new ArrayList<>();

    public DayModel(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
        timestamp = json.getLong("timestamp");
    }

    /**
     * All days of the module in day order; none for an unknown module.
     */
    public static List<DayModel> getByModuleId(String moduleId) {
        ModuleModel module = ModuleModel.get(moduleId);
        return module == null ? new ArrayList<DayModel>() : module.getDays();
    }

    public static List<DayModel> getAllWithEvents(String moduleId) {
        List<DayModel> days = new ArrayList<>();
        for (DayModel day : getByModuleId(moduleId)) {
            if (!day.events.isEmpty()) {
                days.add(day);
            }
        }
        return days;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The day's start in seconds.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public List<EventModel> getEvents() {
        return events;
    }
}
