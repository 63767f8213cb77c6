/*
 * Runs end-to-end checks of the agenda screen. Each test serves a configuration through the
 * harness and starts the activity. It then reads or drives the expandable list by its on-screen
 * texts, and asserts on stored settings, the filter drawer and the fragment shown in the content
 * frame.
 */
package us.elrotro.conferenceapp2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import org.junit.Test;

import java.util.List;

import us.elrotro.conferenceapp2.managers.SharedPrefManager;
import us.elrotro.conferenceapp2.model.MainUserModel;
import us.elrotro.conferenceapp2.module.events.EventDetailsFragment;
import us.elrotro.conferenceapp2.module.events.EventsListFragment;
import us.elrotro.conferenceapp2.module.favourites.FavouriteModel;
import us.elrotro.conferenceappdemo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AgendaTest extends ConferenceAppHarness {

    @Test
    public void startShowsTheFirstModulesAgenda() throws Exception {
        serve(sample());
        start(new Intent());

        List<String> screen = texts(list());
        // The first visible row is the first day's header, whose text is the day name, " // " and
        // a short date.
        assertTrue(screen.get(0), screen.get(0).startsWith("Monday // "));
        View keynote = row("Opening keynote");
        // A child row lists start time, end time, name, then place and speakers in one text joined
        // by " | ", then the path name.
        assertEquals("[09:00, 10:00, Opening keynote, Main Hall | Ana de Vries, Zoe Adams, Mobile]", texts(keynote).toString());
        // The row background is a plain ColorDrawable whose colour comes from the event's path.
        assertEquals(0xFF3F51B5, ((ColorDrawable) keynote.findViewById(R.id.background_layout).getBackground()).getColor());
        // equal sort values: by last name
        assertTrue(texts(row("Modern web forms")).contains("Room B | Eva Brown, Tom Young"));
    }

    @Test
    public void tappingADayHeaderCollapsesAndExpandsItAndTicksItsFilter() throws Exception {
        serve(sample());
        start(new Intent());
        ExpandableListView list = list();
        CheckBox monday = (CheckBox) ((LinearLayout) activity.findViewById(R.id.days_layout)).getChildAt(0);

        // Clicking a group header collapses it and stores the day's flag under "day_" plus name
        // and id, here day_Monday1. The drawer's Monday box is unticked to match.
        list.performItemClick(row("Monday // 3/15/27"), 0, 0);
        assertFalse(list.isGroupExpanded(0));
        // The default of true makes this fail if the key was never written.
        assertFalse(SharedPrefManager.getInstance().getBoolean("day_Monday1", true));
        assertFalse(monday.isChecked());

        list.performItemClick(row("Monday // 3/15/27"), 0, 0);
        assertTrue(list.isGroupExpanded(0));
        assertTrue(monday.isChecked());
    }

    @Test
    public void searchFiltersEventsByName() throws Exception {
        serve(sample());
        start(new Intent());
        SearchView search = activity.findViewById(R.id.search_view);

        // Matching ignores case, since the upper-case query still finds "Kotlin for Android".
        search.setQuery("KOTLIN", false);
        // An always-true condition idles the main looper once for 100 ms, letting posted work such
        // as the list reload run.
        waitFor(() -> true);
        // Both days stay as groups even when a day has no match, so Monday is kept with zero
        // children.
        assertEquals(2, list().getExpandableListAdapter().getGroupCount());
        assertEquals(0, list().getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, list().getExpandableListAdapter().getChildrenCount(1));
        assertTrue(texts(list()).contains("Kotlin for Android"));

        // An empty query brings back all four Monday events.
        search.setQuery("", false);
        waitFor(() -> true);
        assertEquals(4, list().getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void tappingAnEventOpensItsDetailsAndBackReturns() throws Exception {
        serve(sample());
        start(new Intent());

        // Clicking a child replaces the content frame with EventDetailsFragment. Its texts list
        // name, day, date, time range, place, path and speakers.
        list().performItemClick(row("Opening keynote"), 1, 0);
        waitFor(() -> shown() instanceof EventDetailsFragment);
        assertEquals("[Opening keynote, Monday, 15 Mar 2027, 09:00 - 10:00, Main Hall, Mobile, Ana de Vries, Zoe Adams]",
                texts(shown().getView()).toString());

        activity.onBackPressed();
        // Back returns to the agenda, and the wait covers the time until the list fragment has its
        // view again.
        waitFor(() -> agenda() != null && agenda().getView() != null);
        assertTrue(texts(list()).contains("Opening keynote"));
    }

    @Test
    public void anEventIdOpensItsDetailsOnce() throws Exception {
        serve(sample());
        // The event_id extra opens that event's details directly at start.
        start(new Intent().putExtra("event_id", "7"));
        waitFor(() -> shown() instanceof EventDetailsFragment);
        assertTrue(texts(shown().getView()).contains("Kotlin for Android"));

        activity.onBackPressed();
        // After back the agenda stays shown, so the same intent does not open the details a second
        // time.
        waitFor(() -> true);
        assertTrue(shown() instanceof EventsListFragment);
    }

    @Test
    public void swipingARowTogglesTheFavouriteWithoutOpeningDetails() throws Exception {
        serve(sample());
        start(new Intent());
        View row = row("Opening keynote");
        // A favourite row's content is shifted right by the width of the favourite star.
        float star = activity.getResources().getDimension(R.dimen.favourite_event_star_without_margins_size);

        // A horizontal swipe across a row toggles the favourite for the not-logged user, and the
        // list is still shown, so the swipe does not count as a click.
        swipe(row);
        assertTrue(FavouriteModel.exists(MainUserModel.getInstance().getNotLoggedId(), "1"));
        assertTrue(shown() instanceof EventsListFragment);
        assertEquals(star, row("Opening keynote").findViewById(R.id.content_layout).getTranslationX(), 0);

        swipe(row("Opening keynote"));
        assertFalse(FavouriteModel.exists(MainUserModel.getInstance().getNotLoggedId(), "1"));
        assertEquals(0, row("Opening keynote").findViewById(R.id.content_layout).getTranslationX(), 0);
    }

    private void swipe(View row) {
        // Touches go to the list at the row's vertical middle, moving from x 20 through 150 to 280
        // within 100 ms.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, y, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 280, y, 0));
        waitFor(() -> true);
    }

    @Test
    public void firstOpenCollapsesPastDaysAndLaterOpensRestoreTheFilters() throws Exception {
        // Times are in seconds from now. Yesterday starts 100000 s ago, which is more than a day.
        // Today starts 3600 s ago, and its event runs from 600 s before now to 600 s after.
        long now = System.currentTimeMillis() / 1000;
        serve("{\"modules\": [{\"id\": \"5\", \"paths\": [], \"days\": ["
                + "{\"id\": \"1\", \"name\": \"Yesterday\", \"timestamp\": " + (now - 100000) + "},"
                + "{\"id\": \"2\", \"name\": \"Today\", \"timestamp\": " + (now - 3600) + "}], \"events\": ["
                + "{\"id\": \"1\", \"dayId\": \"1\", \"name\": \"Past\", \"start\": " + (now - 99000) + ", \"end\": " + (now - 98000) + "},"
                + "{\"id\": \"2\", \"dayId\": \"2\", \"name\": \"Now\", \"start\": " + (now - 600) + ", \"end\": " + (now + 600) + "}]}]}");
        start(new Intent());
        // On the first open, the past day is collapsed and today is expanded. The flag
        // "PREF_EVENTS_UPDATE_PAST_" plus the module id, here 5, records that this was done.
        assertFalse(list().isGroupExpanded(0));
        assertTrue(list().isGroupExpanded(1));
        assertTrue(SharedPrefManager.getInstance().getBoolean("PREF_EVENTS_UPDATE_PAST_5", false));

        // Expanding the collapsed header stores it as on. The second start then keeps it expanded
        // instead of collapsing past days again.
        list().performItemClick(list().getChildAt(0), 0, 0);
        controller.pause().stop().destroy();
        start(new Intent());
        assertTrue(list().isGroupExpanded(0));
    }

    @Test
    public void aModuleWithoutEventsShowsTheEmptyViewAndNoBanners() throws Exception {
        serve("{\"modules\": [{\"id\": \"1\", \"paths\": [], \"events\": [],"
                + " \"days\": [{\"id\": \"1\", \"name\": \"Monday\", \"timestamp\": 1805068800}]}]}");
        start(new Intent());
        // One idle lets the list settle before the empty view is checked.
        waitFor(() -> true);

        View empty = agenda().getView().findViewById(R.id.empty_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(texts(agenda().getView()).contains(activity.getString(R.string.events_agenda_empty)));
        // With no events, both banners stay hidden.
        assertEquals(View.GONE, agenda().getView().findViewById(R.id.topBannerImageView).getVisibility());
        assertEquals(View.GONE, agenda().getView().findViewById(R.id.downBannerImageView).getVisibility());
    }

    @Test
    public void bannersShowAndEachVisitIsCounted() throws Exception {
        serve(sample());
        start(new Intent());
        ImageView top = agenda().getView().findViewById(R.id.topBannerImageView);
        ImageView bottom = agenda().getView().findViewById(R.id.downBannerImageView);
        // Banners load from the served folder after the list shows, so the wait needs both image
        // views to have drawables.
        waitFor(() -> top.getDrawable() != null && bottom.getDrawable() != null);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // "EventsListViewsCounter" is stored in the settings and grows by one on each visit, so a
        // second start reads 2.
        assertEquals(1, SharedPrefManager.getInstance().getInt("EventsListViewsCounter", 0));

        controller.pause().stop().destroy();
        start(new Intent());
        assertEquals(2, SharedPrefManager.getInstance().getInt("EventsListViewsCounter", 0));
    }
}
