package us.elrotro.conferenceapp2;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import us.elrotro.conferenceapp2.model.MainUserModel;
import us.elrotro.conferenceapp2.module.events.EventModel;
import us.elrotro.conferenceapp2.module.events.EventsListAdapter;
import us.elrotro.conferenceapp2.module.favourites.FavouriteModel;
import us.elrotro.conferenceappdemo.R;

import static org.junit.Assert.assertEquals;

public class EventsListAdapterTest extends ConferenceAppHarness {

    @Test
    public void rowsShowDateAndPlacePathAndTheFavouriteOffset() throws Exception {
        loadSample();
        Context context = RuntimeEnvironment.getApplication();
        List<EventModel> events = EventModel.getAllEvents("1").get(1).getEvents();
        EventsListAdapter adapter = new EventsListAdapter(context, events);
        ListView parent = new ListView(context);

        View row = adapter.getView(0, null, parent);
        assertEquals("[09:00, 10:00, Accessibility checks, 16 Mar 2027 | Room B, Web]", texts(row).toString());
        assertEquals(0, row.findViewById(R.id.content_layout).getTranslationX(), 0);
        // no place: the date alone
        assertEquals("16 Mar 2027", texts(adapter.getView(3, null, parent)).get(3));

        FavouriteModel.toggle(MainUserModel.getInstance().getNotLoggedId(), events.get(0).getId());
        row = adapter.getView(0, row, parent);
        assertEquals(context.getResources().getDimension(R.dimen.favourite_event_star_without_margins_size),
                row.findViewById(R.id.content_layout).getTranslationX(), 0);
    }
}
