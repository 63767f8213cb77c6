/*
 * Builds the two event adapters directly over the sample models, without the activity. It checks
 * the texts and offsets of the rows they return, including a row passed back in as convertView for
 * a different event.
 */
package us.elrotro.conferenceapp2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.elrotro.conferenceapp2.model.MainUserModel;
import us.elrotro.conferenceapp2.module.events.DayEventsObject;
import us.elrotro.conferenceapp2.module.events.EventModel;
import us.elrotro.conferenceapp2.module.events.EventsExpandableListAdapter;
import us.elrotro.conferenceapp2.module.events.EventsListAdapter;
import us.elrotro.conferenceapp2.module.favourites.FavouriteModel;
import us.elrotro.conferenceappdemo.R;

import static org.junit.Assert.assertEquals;

public class EventsListAdapterTest extends ConferenceAppHarness {

    @Test
    public void rowsShowDateAndPlacePathAndTheFavouriteOffset() throws Exception {
        loadSample();
        Context context = RuntimeEnvironment.getApplication();
        // Index 1 is the second day, Tuesday.
        List<EventModel> events = EventModel.getAllEvents("1").get(1).getEvents();
        EventsListAdapter adapter = new EventsListAdapter(context, events);
        ListView parent = new ListView(context);

        View row = adapter.getView(0, null, parent);
        // Unlike the agenda rows, the flat row puts the event's date before the place.
        assertEquals("[09:00, 10:00, Accessibility checks, 16 Mar 2027 | Room B, Web]", texts(row).toString());
        assertEquals(0, row.findViewById(R.id.content_layout).getTranslationX(), 0);
        // no place: the date alone
        assertEquals("16 Mar 2027", texts(adapter.getView(3, null, parent)).get(3));

        FavouriteModel.toggle(MainUserModel.getInstance().getNotLoggedId(), events.get(0).getId());
        // The shift shows only when the row is bound again, here by passing the old row back as
        // convertView.
        row = adapter.getView(0, row, parent);
        assertEquals(context.getResources().getDimension(R.dimen.favourite_event_star_without_margins_size),
                row.findViewById(R.id.content_layout).getTranslationX(), 0);
    }

    @Test
    public void aRowReusedForAnEventWithoutPathShowsNoPath() throws Exception {
        loadSample();
        Context context = RuntimeEnvironment.getApplication();
        DayEventsObject tuesday = EventModel.getAllEvents("1").get(1);
        List<EventModel> events = new ArrayList<>(tuesday.getEvents());
        // An event built without a path, inserted at index 1, right after an event that has one.
        events.add(1, new EventModel(new JSONObject("{\"id\": \"9\", \"name\": \"Lunch\", \"start\": 1805198400, \"end\": 1805202000}"), null));
        ListView parent = new ListView(context);

        EventsListAdapter adapter = new EventsListAdapter(context, events);
        // Row 0's view, bound to an event with a path, is reused for the pathless event. Its path
        // text and background must be cleared, not kept from the earlier event.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("", texts(row.findViewById(R.id.info_path)).get(0));
        // A colour of 0 has zero alpha, so nothing of the previous path's colour remains.
        assertEquals(0, ((ColorDrawable) row.findViewById(R.id.background_layout).getBackground()).getColor());

        EventsExpandableListAdapter agenda = new EventsExpandableListAdapter(context,
                Collections.singletonList(new DayEventsObject(tuesday.getDay(), events)));
        // Runs the same reuse check for the expandable adapter's child rows in a single day group.
        row = agenda.getChildView(0, 1, false, agenda.getChildView(0, 0, false, null, parent), parent);
        assertEquals("", texts(row.findViewById(R.id.info_path)).get(0));
        assertEquals(0, ((ColorDrawable) row.findViewById(R.id.background_layout).getBackground()).getColor());
    }
}
