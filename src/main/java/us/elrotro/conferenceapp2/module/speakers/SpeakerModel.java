package us.elrotro.conferenceapp2.module.speakers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A speaker of an event; lists are ordered by sort value, then last name.
 */
public class SpeakerModel {
    private final String name;
    private final int sort;

    public SpeakerModel(JSONObject json) throws JSONException {
        name = json.getString("name");
        sort = json.optInt("sort");
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }
}
