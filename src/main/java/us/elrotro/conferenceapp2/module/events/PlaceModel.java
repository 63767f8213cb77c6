package us.elrotro.conferenceapp2.module.events;

import org.json.JSONObject;

/**
 * The place where an event happens.
 */
public class PlaceModel {
    private final String name;

    public PlaceModel(JSONObject json) {
        name = json.optString("name");
    }

    public String getName() {
        return name;
    }
}
