/*
 * Shows a flat list of events, one row per event, using the same row layout as the grouped list.
 * getView inflates a row or reuses one, keeps its views in a ViewHolder in the tag, and binds
 * title, times, path name and colour, a line of date and place, and a favourite offset. setEvents
 * replaces the list and redraws.
 */
package us.elrotro.conferenceapp2.module.events;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import us.elrotro.conferenceapp2.customviews.CustomTextView;
import us.elrotro.conferenceapp2.model.MainUserModel;
import us.elrotro.conferenceapp2.module.favourites.FavouriteModel;
import us.elrotro.conferenceapp2.utils.DateUtils;
import us.elrotro.conferenceappdemo.R;

public class EventsListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The list is read by every getter when it is called and swapped by setEvents.
     */
    private List<EventModel> events;
    private Context context;

    public EventsListAdapter(Context context, List<EventModel> list) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.events = list;
    }

    @Override
    public int getCount() {
        // Row count is the size of the list; isEmpty below is reported separately.
        return events.size();
    }

    @Override
    public EventModel getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched first, so the row is always bound to the event at this position.
        final EventModel item = events.get(position);

        ViewHolder holder;
        // When convertView is not null, we can reuse it directly, there is no need to re-inflate it.
        if (convertView == null) {
            // Inflated only when no row can be reused; the views are found once and kept in the
            // holder.
            convertView = mInflater.inflate(R.layout.event_list_child_row, parent, false);

            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.info = convertView.findViewById(R.id.info);
            holder.startTime = convertView.findViewById(R.id.start_time);
            holder.endTime = convertView.findViewById(R.id.end_time);
            holder.backgroundView = convertView.findViewById(R.id.background_layout);
            holder.contentView = convertView.findViewById(R.id.content_layout);
            holder.clickView = convertView.findViewById(R.id.click_layout);
            holder.textLayout = convertView.findViewById(R.id.text_layout);
            holder.path = convertView.findViewById(R.id.info_path);

            // Fonts are set only at inflation because recycled rows keep them.
            holder.title.setFont(12);
            holder.startTime.setFont(9);
            holder.endTime.setFont(9);
            holder.info.setFont(2);
            holder.path.setFont(2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Stores the event on the content view so code holding that view can tell which event the
        // row shows.
        holder.contentView.setTag(item);

        holder.title.setText(item.getName());
        // Formats the event start with the "HH:mm" pattern through DateUtils and trims the result.
        holder.startTime.setText(DateUtils.longToDateString(context, item.getStart(), "HH:mm").trim());
        holder.endTime.setText(DateUtils.longToDateString(context, item.getEnd(), "HH:mm").trim());

        // An event without a path shows no path name.
        holder.path.setText(item.getPath() != null ? item.getPath().getName() : "");

        // Reset first, since a recycled row may have been hidden for an earlier event.
        holder.info.setVisibility(View.VISIBLE);
        // set the info text which is a concatenation of the start date
        // and the place name
        String startDate = DateUtils.longToDateString(context, item.getStart(), "dd MMM yyyy");
        // With a date and a place "Hall A", the line is the date, " | " and "Hall A"; a date alone
        // shows the date; a place alone shows "Hall A"; if both are empty the line is hidden.
        if (item.getPlace() != null) {
            PlaceModel currentSlot = item.getPlace();
            if (startDate != null && !startDate.equals("") && !currentSlot.getName().equals("")) {
                holder.info.setText(startDate + " | " + currentSlot.getName());
            } else if ((startDate != null && !startDate.equals("")) || currentSlot.getName().equals("")) {
                if (startDate != null && !startDate.equals("") && currentSlot.getName().equals("")) {
                    holder.info.setText(startDate);
                } else {
                    holder.info.setVisibility(View.GONE);
                }
            } else {
                holder.info.setText(currentSlot.getName());
            }
        } else {
            // Without a place, only the date can fill the line.
            if (startDate != null && !startDate.equals("")) {
                holder.info.setText(startDate);
            } else {
                holder.info.setVisibility(View.GONE);
            }
        }

        // If the path is not null
        if (item.getPath() != null) {

            // Set the current color of the path as background
            holder.backgroundView.setBackgroundColor(Color.parseColor(item.getPath().getColor()));
        } else {
            // Cleared, or a recycled row would keep the colour of its earlier event's path
            holder.backgroundView.setBackgroundColor(Color.TRANSPARENT);
        }

        // If is on favourites
        if (FavouriteModel.exists(MainUserModel.getInstance().getNotLoggedId(), item.getId())) {
            // A favourite row is shifted by the star size and given the wider favourite right
            // margin.
            holder.contentView.setTranslationX(context.getResources().getDimension(R.dimen.favourite_event_star_without_margins_size));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.textLayout.getLayoutParams();
            params.setMargins((int) context.getResources().getDimension(R.dimen.main_half_side_margin),
                    (int) context.getResources().getDimension(R.dimen.main_side_margin),
                    (int) context.getResources().getDimension(R.dimen.favourties_text_margin),
                    (int) context.getResources().getDimension(R.dimen.main_side_margin));
            holder.textLayout.setLayoutParams(params);
        } else {
            // Non-favourite rows are reset to no shift and half margins, or a recycled favourite
            // row would keep its offset.
            holder.contentView.setTranslationX(0);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.textLayout.getLayoutParams();
            params.setMargins((int) context.getResources().getDimension(R.dimen.main_half_side_margin),
                    (int) context.getResources().getDimension(R.dimen.main_side_margin),
                    (int) context.getResources().getDimension(R.dimen.main_half_side_margin),
                    (int) context.getResources().getDimension(R.dimen.main_side_margin));
            holder.textLayout.setLayoutParams(params);
        }
        return convertView;
    }

    public void setEvents(List<EventModel> events) {
        // Replaces the reference without touching the old list, unlike the grouped adapter's
        // setEvents.
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        // Never reported as empty
        return false;
    }

    /**
     * Holds a row's views; it is stored in the row tag at inflation and read back when the row is
     * reused.
     */
    public static class ViewHolder {
        CustomTextView title;
        CustomTextView info;
        CustomTextView startTime;
        CustomTextView endTime;
        CustomTextView path;
        View backgroundView;
        View contentView;
        View clickView;
        View textLayout;
    }
}
