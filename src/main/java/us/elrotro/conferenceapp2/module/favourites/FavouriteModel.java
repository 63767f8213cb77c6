/*
 * Keeps a favourite flag for each user and event in the shared settings, under a key built from
 * both ids.
 */
package us.elrotro.conferenceapp2.module.favourites;

import us.elrotro.conferenceapp2.managers.SharedPrefManager;

/**
 * A user's favourite events, kept in the settings.
 */
public class FavouriteModel {

    public static boolean exists(String userId, String eventId) {
        return SharedPrefManager.getInstance().getBoolean(key(userId, eventId), false);
    }

    public static void toggle(String userId, String eventId) {
        // Reads the current flag and then writes its opposite, so a key that was never set becomes
        // true.
        SharedPrefManager.getInstance().set(key(userId, eventId), !exists(userId, eventId));
    }

    private static String key(String userId, String eventId) {
        return "favourite_" + userId + "_" + eventId;
    }
}
