/*
 * Binds a list of DayEventsObject entries to an expandable list, with each day as a group and that
 * day's events as its children. getGroupView titles a group with the day name and the
 * locale-formatted date of its first event. getChildView fills a row with the event's title, start
 * and end times, a line of place and sorted speaker names, its path colour and name, and a
 * favourite offset. Rows keep their child views in holder objects stored in the view tag, so
 * lookups run only when a row is inflated. Every getter reads the shared events list, which
 * setEvents swaps.
 */
package us.elrotro.conferenceapp2.module.events;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import us.elrotro.conferenceapp2.customviews.CustomTextView;
import us.elrotro.conferenceapp2.model.MainUserModel;
import us.elrotro.conferenceapp2.module.favourites.FavouriteModel;
import us.elrotro.conferenceapp2.module.speakers.SpeakerModel;
import us.elrotro.conferenceapp2.utils.DateUtils;
import us.elrotro.conferenceappdemo.R;

/**
 * Adapter that shows the events grouped by day.
 */
public class EventsExpandableListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    /**
     * The outer index is the group (day) position and the inner index is the child (event)
     * position; every getter reads this list when it is called.
     */
    private List<DayEventsObject> events;
    private Context context;
    public boolean swiping = false;

    public EventsExpandableListAdapter(Context context, List<DayEventsObject> events) {
        mInflater = LayoutInflater.from(context);
        this.events = events;
        this.context = context;
    }

    /**
     * Empties the list held so far, which is the same instance the caller passed in earlier, and
     * reports the data invalid before installing the new list and notifying the change.
     */
    public void setEvents(List<DayEventsObject> events) {
        this.events.clear();
        notifyDataSetInvalidated();
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Two-level lookup: for group 1 and child 2 it returns the third event of the second day;
        // an index out of range throws.
        return events.get(groupPosition).getEvents().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0; hasStableIds returns false, so the list does not rely on these ids.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The event is looked up first, so the row is bound to the event at this position whether
        // the view is new or recycled.
        final EventModel currentItem = events.get(groupPosition).getEvents().get(childPosition);
        ChildViewHolder holder;
        // A null convertView means no row can be reused, so the layout is inflated and its views
        // are found once and kept in a holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.event_list_child_row, parent, false);
            holder = new ChildViewHolder();

            holder.title = convertView.findViewById(R.id.title);
            holder.info = convertView.findViewById(R.id.info);
            holder.infoPath = convertView.findViewById(R.id.info_path);
            holder.startTime = convertView.findViewById(R.id.start_time);
            holder.endTime = convertView.findViewById(R.id.end_time);
            holder.backgroundView = convertView.findViewById(R.id.background_layout);
            holder.contentView = convertView.findViewById(R.id.content_layout);
            holder.clickView = convertView.findViewById(R.id.click_layout);
            holder.textLayout = convertView.findViewById(R.id.text_layout);

            // Fonts are set only at inflation because a recycled row keeps them.
            holder.title.setFont(12);
            holder.startTime.setFont(9);
            holder.endTime.setFont(9);
            holder.info.setFont(2);
            holder.infoPath.setFont(2);

            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was stored at inflation.
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Stores the bound event on the content view, so code holding that view can recover which
        // event the row shows.
        holder.contentView.setTag(currentItem);

        holder.title.setText(currentItem.getName());
        // Formats the event start with the "HH:mm" pattern through DateUtils and trims the result.
        holder.startTime.setText(DateUtils.longToDateString(context, currentItem.getStart(), "HH:mm").trim());
        holder.endTime.setText(DateUtils.longToDateString(context, currentItem.getEnd(), "HH:mm").trim());


        // get the speakers names
        List<SpeakerModel> speakers = currentItem.getSpeakers();
        // Sorts the speakers list returned by the event in place before the names are joined, so
        // names appear in sort-then-last-name order.
        sortSpeakers(speakers);

        // set the intro text which is a concatenation of the names of the speakers
        // and the slots names
        StringBuilder speakerStringBuilder = new StringBuilder("");
        if (speakers.size() > 0) {
            for (SpeakerModel speaker : speakers) {
                // While the builder holds fewer than two characters, a name is appended bare;
                // after that each name gets a ", " prefix, so "Ana Ruiz" and "Bo Lee" give "Ana
                // Ruiz, Bo Lee".
                if (speakerStringBuilder.toString().length() < 2) {
                    speakerStringBuilder.append(speaker.getName());
                } else {
                    speakerStringBuilder.append(", " + speaker.getName());
                }
            }
        }

        // Visibility is reset first because a recycled row may have been hidden for an earlier
        // event.
        holder.info.setVisibility(View.VISIBLE);
        if (currentItem.getPlace() != null && currentItem.getPlace().getName() != null) {
            // With a place "Hall A" and speakers "Bo Lee", this gives "Hall A | Bo Lee"; a place
            // alone or speakers alone show just that part, and if both are empty the line is
            // hidden.
            if (currentItem.getPlace().getName() != null && !currentItem.getPlace().getName().equals("") && !speakerStringBuilder.toString().equals("")) {
                holder.info.setText(currentItem.getPlace().getName() + " | " + speakerStringBuilder.toString());
            } else if (!currentItem.getPlace().getName().equals("") && speakerStringBuilder.toString().equals("")) {
                holder.info.setText(currentItem.getPlace().getName());
            } else if (currentItem.getPlace().getName().equals("") && !speakerStringBuilder.toString().equals("")) {
                holder.info.setText(speakerStringBuilder.toString());
            } else {
                holder.info.setVisibility(View.GONE);
            }
        } else {
            // With no place or no place name, only the speaker names can fill the line.
            if (!speakerStringBuilder.toString().equals("")) {
                holder.info.setText(speakerStringBuilder.toString());
            } else {
                holder.info.setVisibility(View.GONE);
            }
        }

        // If the path is not null
        if (currentItem.getPath() != null && currentItem.getPath().getColor() != null) {

            // Set the current color of the path as background
            holder.backgroundView.setBackgroundColor(Color.parseColor(currentItem.getPath().getColor()));

            // The path name is shown only together with its colour; a path without a colour takes
            // the else branch.
            holder.infoPath.setText(currentItem.getPath().getName());
        } else {
            // Cleared, or a recycled row would keep the colour and name of its earlier event's path
            holder.backgroundView.setBackgroundColor(Color.TRANSPARENT);
            holder.infoPath.setText("");
        }

        // If is on favourites
        if (FavouriteModel.exists(MainUserModel.getInstance().getNotLoggedId(), currentItem.getId())) {
            // A favourite row is shifted right by the star size, and its text gets the wider
            // favourite right margin so the text does not reach the edge.
            holder.contentView.setTranslationX(context.getResources().getDimension(
                    R.dimen.favourite_event_star_without_margins_size));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.textLayout
                    .getLayoutParams();
            params.setMargins((int) context.getResources().getDimension(
                            R.dimen.main_half_side_margin),
                    (int) context.getResources().getDimension(
                            R.dimen.main_side_margin),
                    (int) context.getResources().getDimension(
                            R.dimen.favourties_text_margin),
                    (int) context.getResources().getDimension(
                            R.dimen.main_side_margin));
            holder.textLayout.setLayoutParams(params);
        } else {
            // Non-favourite rows are reset to no shift and half margins; without this a recycled
            // favourite row would keep its offset.
            holder.contentView.setTranslationX(0);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.textLayout
                    .getLayoutParams();
            params.setMargins((int) context.getResources().getDimension(
                            R.dimen.main_half_side_margin),
                    (int) context.getResources().getDimension(
                            R.dimen.main_side_margin),
                    (int) context.getResources().getDimension(
                            R.dimen.main_half_side_margin),
                    (int) context.getResources().getDimension(
                            R.dimen.main_side_margin));
            holder.textLayout.setLayoutParams(params);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Number of events in the day at this group position.
        return events.get(groupPosition).getEvents().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return events.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return events.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The day supplies the header name; the date comes from the day's first event below.
        DayModel currentObject = events.get(groupPosition).getDay();
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.event_list_group_row, parent, false);

            holder = new GroupViewHolder();

            holder.name = convertView.findViewById(R.id.name);
            holder.name.setFont(10);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // set the day show for the list of events
        if (!events.get(groupPosition).getEvents().isEmpty()) {
            // The header text is set only when the day has at least one event and that first event
            // is not null.
            EventModel item = events.get(groupPosition).getEvents().get(0);
            if (item != null) {
                // The start is parsed as seconds and multiplied by 1000 for the milliseconds that
                // Date expects; a non-numeric start throws NumberFormatException.
                long start = Long.parseLong(item.getStart()) * 1000;

                // Takes the device's locale date format, reads its pattern and builds a
                // SimpleDateFormat from that pattern.
                SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateFormat(context);
                String format = formatter.toLocalizedPattern();

                SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                String s = dateFormat.format(new Date(start));
                // Header reads as the day name, " // ", then the formatted date, for example "Day
                // 2 // " followed by the date.
                holder.name.setText(currentObject.getName() + " // " + s);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are all 0, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the header text view of a group row, stored in the row's tag.
     */
    public static class GroupViewHolder {
        CustomTextView name;
    }

    /**
     * Holds the child row's views, found once at inflation and reused through the row tag.
     */
    public static class ChildViewHolder {
        CustomTextView title;
        CustomTextView info;
        CustomTextView infoPath;
        CustomTextView startTime;
        CustomTextView endTime;
        View backgroundView;
        View contentView;
        View clickView;
        View textLayout;
    }

    /**
     * Orders speakers by getSort ascending, then by last name without regard to case.
     */
    private void sortSpeakers(List<SpeakerModel> list) {
        Collections.sort(list, new Comparator<SpeakerModel>() {
            @Override
            public int compare(SpeakerModel o1, SpeakerModel o2) {
                // Starts at 1, so when o1 has the larger sort value it is placed after o2.
                int result = 1;

                // Get the last names
                String[] splittedName1 = o1.getName().split(" ");
                // The last space-separated word counts as the last name, so "Ana Maria Ruiz" gives
                // "Ruiz", and a name with no spaces is used whole.
                String lastName1 = splittedName1[splittedName1.length - 1];
                String[] splittedName2 = o2.getName().split(" ");
                String lastName2 = splittedName2[splittedName2.length - 1];


                // Sort inside the group
                if (o1.getSort() == o2.getSort()) {
                    // Equal sort values fall back to last names: "Lee" comes before "ruiz".
                    result = String.CASE_INSENSITIVE_ORDER.compare(lastName1, lastName2);
                } else if (o1.getSort() < o2.getSort()) {
                    result = -1;
                }
                return result;
            }
        });
    }

    /**
     * Returns the position as the id; this method is not part of BaseExpandableListAdapter's
     * contract.
     */
    public long getItemId(int position) {
        return position;
    }
}
