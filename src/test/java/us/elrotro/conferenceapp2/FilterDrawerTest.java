/*
 * Drives the filter drawer's day and path check boxes. It checks how they act on the agenda, how
 * they are kept in the settings, and how the drawer follows UpdateAllFiltersEvent posts from the
 * list.
 */
package us.elrotro.conferenceapp2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;

import org.junit.Test;

import de.greenrobot.event.EventBus;
import us.elrotro.conferenceapp2.managers.SharedPrefManager;
import us.elrotro.conferenceapp2.module.events.EventModel;
import us.elrotro.conferenceapp2.module.events.UpdateAllFiltersEvent;
import us.elrotro.conferenceappdemo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FilterDrawerTest extends ConferenceAppHarness {

    private CheckBox box(int layout, String name) {
        LinearLayout boxes = activity.findViewById(layout);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // Finds a check box in the given container by its label and gives null when no box
            // matches.
            if (boxes.getChildAt(i) instanceof CheckBox && ((CheckBox) boxes.getChildAt(i)).getText().equals(name)) {
                return (CheckBox) boxes.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void dayBoxesCollapseAndExpandTheirDays() throws Exception {
        serve(sample());
        start(new Intent());
        activity.findViewById(R.id.filter_button).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer only counts as open once its animation finishes, so the wait draws into this
        // off-screen canvas the size of the drawer.
        Canvas canvas = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            activity.getWindow().getDecorView().draw(canvas); // drawing moves the drawer's animation on
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        // At first the drawer lists only the days the agenda shows, so Wednesday is absent.
        assertNull(box(R.id.days_layout, "Wednesday"));

        // Unticking Tuesday collapses only its group, and ticking it again expands it.
        box(R.id.days_layout, "Tuesday").performClick();
        assertFalse(list().isGroupExpanded(1));
        assertTrue(list().isGroupExpanded(0));
        box(R.id.days_layout, "Tuesday").performClick();
        assertTrue(list().isGroupExpanded(1));

        // a reloaded configuration lists every day; one without events is unticked
        controller.pause().stop().restart().resume();
        // After the reload the boxes are rebuilt, so the test waits until Wednesday appears.
        waitFor(() -> box(R.id.days_layout, "Wednesday") != null);
        assertFalse(box(R.id.days_layout, "Wednesday").isChecked());
        assertTrue(box(R.id.days_layout, "Tuesday").isChecked());
    }

    @Test
    public void pathBoxesHideAndShowTheirEventsAndAreKept() throws Exception {
        serve(sample());
        start(new Intent());
        ExpandableListAdapter events = list().getExpandableListAdapter();

        // Unticking Web drops the Web events, taking Monday from 4 to 3 and Tuesday to 2.
        box(R.id.paths_layout, "Web").performClick();
        waitFor(() -> true);
        assertEquals(3, events.getChildrenCount(0));
        assertEquals(2, events.getChildrenCount(1));
        assertFalse(texts(list()).contains("Modern web forms"));

        controller.pause().stop().destroy();
        // The off flag is stored, so a fresh start still hides Web and leaves its box unticked.
        start(new Intent());
        assertEquals(3, list().getExpandableListAdapter().getChildrenCount(0));
        assertFalse(box(R.id.paths_layout, "Web").isChecked());

        box(R.id.paths_layout, "Web").performClick();
        waitFor(() -> true);
        assertEquals(4, list().getExpandableListAdapter().getChildrenCount(0));
        assertTrue(texts(list()).contains("Modern web forms"));
    }

    @Test
    public void theShownDayBoxesFollowTheAgendaWithoutPostingBack() throws Exception {
        serve(sample());
        start(new Intent());
        // the drawer's view is built again, as when it comes back from a back stack
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment filter = fragments.findFragmentById(R.id.right_drawer);
        // Detaching and attaching the drawer fragment builds its view again.
        fragments.beginTransaction().detach(filter).commitNow();
        fragments.beginTransaction().attach(filter).commitNow();
        // A header click after the rebuild must still reach the new boxes.
        list().performItemClick(row("Monday // 3/15/27"), 0, 0);
        assertFalse(box(R.id.days_layout, "Monday").isChecked());

        // a day that the agenda's update leaves out is greyed, and ticked again once it is back,
        // without touching the agenda
        EventBus.getDefault().post(new UpdateAllFiltersEvent(EventModel.getAllEvents("1").subList(0, 1)));
        EventBus.getDefault().post(new UpdateAllFiltersEvent(EventModel.getAllEvents("1")));
        // The full post ticks Tuesday again while group 1 stays expanded, which shows the drawer
        // did not send a change back to the agenda.
        assertTrue(box(R.id.days_layout, "Tuesday").isChecked());
        assertTrue(list().isGroupExpanded(1));

        // a day stored off without a post, as the agenda stores past days, then its update of all filters
        SharedPrefManager.getInstance().set("day_Tuesday2", false);
        // The update reads the stored flags, unticks Tuesday and leaves the setting false.
        EventBus.getDefault().post(new UpdateAllFiltersEvent(EventModel.getAllEvents("1")));
        assertFalse(box(R.id.days_layout, "Tuesday").isChecked());
        assertFalse(SharedPrefManager.getInstance().getBoolean("day_Tuesday2", true));
    }
}
