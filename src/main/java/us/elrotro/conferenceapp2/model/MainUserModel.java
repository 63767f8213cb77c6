package us.elrotro.conferenceapp2.model;

import java.util.UUID;

import us.elrotro.conferenceapp2.managers.SharedPrefManager;

/**
 * The app's user. Before any login the user has an id of its own, made once and kept.
 */
public class MainUserModel {
    private static final String NOT_LOGGED_ID = "not_logged_id";
    private static final MainUserModel instance = new MainUserModel();

    public static MainUserModel getInstance() {
        return instance;
    }

    public String getNotLoggedId() {
        SharedPrefManager preferences = SharedPrefManager.getInstance();
        String id = preferences.getString(NOT_LOGGED_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.set(NOT_LOGGED_ID, id);
        }
        return id;
    }
}
