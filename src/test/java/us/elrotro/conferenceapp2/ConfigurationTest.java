/*
 * Checks how the app reacts to a changed configuration and how EventModel filters by path. The
 * screen tests re-serve a configuration and take the activity through stop and restart, after
 * which the new configuration appears. The model test loads the sample directly and switches
 * stored path flags.
 */
package us.elrotro.conferenceapp2;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import us.elrotro.conferenceapp2.managers.SharedPrefManager;
import us.elrotro.conferenceapp2.module.events.DayEventsObject;
import us.elrotro.conferenceapp2.module.events.EventModel;
import us.elrotro.conferenceappdemo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class ConfigurationTest extends ConferenceAppHarness {

    @Test
    public void aNewerConfigurationReachesTheOpenAgendaOnReturn() throws Exception {
        serve(sample());
        start(new Intent());
        // Only the served file changes, and the open agenda shows the new name after the restart
        // cycle.
        serve(sample().replace("Opening keynote", "Opening talk"));

        controller.pause().stop().restart().resume();
        waitFor(() -> texts(list()).contains("Opening talk"));
    }

    @Test
    public void aDeletedModuleShowsTheContentDeletedDialog() throws Exception {
        serve(sample());
        start(new Intent());
        serve("{\"modules\": []}");

        controller.pause().stop().restart().resume();
        // With an empty module list the shown module is gone. Exactly one dialog must show, even
        // though the list and its drawer both report it.
        waitFor(() -> deletedDialogs() > 0);
        assertEquals(1, deletedDialogs());
    }

    private long deletedDialogs() {
        String deleted = activity.getString(R.string.content_deleted);
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains(deleted)).count();
    }

    @Test
    public void allEventsLeaveOutSwitchedOffPathsInANewListEachCall() throws Exception {
        loadSample();
        // Path keys are "path_" plus name and id, and false switches the path off.
        SharedPrefManager.getInstance().set("path_Web2", false);
        SharedPrefManager.getInstance().set("path_Cloud3", false);

        List<DayEventsObject> days = EventModel.getAllEvents("1");
        // Each call builds a new list, so a caller can change the one it gets without touching
        // later results.
        assertNotSame(days, EventModel.getAllEvents("1"));
        assertEquals("[Monday [Opening keynote, Offline first apps], Tuesday [Kotlin for Android]]", names(days));

        SharedPrefManager.getInstance().set("path_Mobile1", false);
        // With all paths off the days stay but are empty, and checkIfAnyEventExist still reports
        // true.
        assertEquals("[Monday [], Tuesday []]", names(EventModel.getAllEvents("1")));
        assertTrue(EventModel.checkIfAnyEventExist("1"));
    }

    private static String names(List<DayEventsObject> days) {
        List<String> names = new ArrayList<>();
        for (DayEventsObject day : days) {
            List<String> events = new ArrayList<>();
            for (EventModel event : day.getEvents()) {
                events.add(event.getName());
            }
            names.add(day.getDay().getName() + " " + events);
        }
        return names.toString();
    }
}
