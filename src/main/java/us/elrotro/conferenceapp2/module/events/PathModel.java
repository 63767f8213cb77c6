/*
 * Holds one path read from a JSON object and finds the paths of a module by its id. The
 * constructor needs "id", "name" and "color", and throws JSONException when any of them is
 * missing.
 */
package us.elrotro.conferenceapp2.module.events;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import us.elrotro.conferenceapp2.module.ModuleModel;

/**
 * A path (track) of a module; its colour is "#RRGGBB".
 */
public class PathModel {
    private final String id;
    private final String name;
    private final String color;

    public PathModel(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
        color = json.getString("color");
    }

    public static List<PathModel> getByModuleId(String moduleId) {
        ModuleModel module = ModuleModel.get(moduleId);
        // An unknown module id gives a new empty list rather than null, so callers can loop over
        // the result directly.
        return module == null ? new ArrayList<PathModel>() : module.getPaths();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
