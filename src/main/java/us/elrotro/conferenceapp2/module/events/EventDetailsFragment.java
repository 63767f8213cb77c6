/*
 * Looks up the event whose id is in its arguments and fills the detail layout with the name, the
 * date and time range, the place, the path and a comma-separated speaker list. For an unknown id
 * the layout stays as inflated.
 */
package us.elrotro.conferenceapp2.module.events;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import us.elrotro.conferenceapp2.module.speakers.SpeakerModel;
import us.elrotro.conferenceapp2.utils.DateUtils;
import us.elrotro.conferenceappdemo.R;

/**
 * An event's name, date and times, place, path and speakers.
 */
public class EventDetailsFragment extends Fragment {
    public static final String TAG = "us.elrotro.conferenceapp2.module.events.EventDetailsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_details_fragment, container, false);
        // The caller must set arguments; the id is searched across every loaded module.
        EventModel event = EventModel.get(getArguments().getString("event_id"));
        if (event != null) {
            StringBuilder speakers = new StringBuilder();
            for (SpeakerModel speaker : event.getSpeakers()) {
                // The separator is added only once there is text, giving A, B, C with no leading
                // comma.
                speakers.append(speakers.length() > 0 ? ", " : "").append(speaker.getName());
            }
            ((TextView) view.findViewById(R.id.details_name)).setText(event.getName());
            ((TextView) view.findViewById(R.id.details_time)).setText(
                    DateUtils.longToDateString(getActivity(), event.getStart(), "EEEE, dd MMM yyyy, HH:mm")
                            + " - " + DateUtils.longToDateString(getActivity(), event.getEnd(), "HH:mm"));
            ((TextView) view.findViewById(R.id.details_place)).setText(event.getPlace() == null ? "" : event.getPlace().getName());
            ((TextView) view.findViewById(R.id.details_path)).setText(event.getPath() == null ? "" : event.getPath().getName());
            ((TextView) view.findViewById(R.id.details_speakers)).setText(speakers);
        }
        return view;
    }
}
