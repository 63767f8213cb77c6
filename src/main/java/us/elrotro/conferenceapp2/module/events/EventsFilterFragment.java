/*
 * Builds the day and path filter check boxes for one events module and keeps them in step with
 * changes. onCreate reads the module id, loads its days and paths, and registers with both
 * ConfigurationManager and the EventBus; onActivityCreated then builds the views. Toggling a day
 * posts a sticky DayFilterChangeEvent. Toggling a path stores the choice in shared preferences and
 * posts a sticky EventsFilterChangeEvents. Incoming TouchDayFilterChange and UpdateAllFiltersEvent
 * messages update the day boxes without firing their listeners, and a configuration change
 * rebuilds everything. The days list and dayCheckBox are index-aligned, with box i showing day i.
 */
package us.elrotro.conferenceapp2.module.events;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import us.elrotro.conferenceapp2.configuration.ConfigurationManager;
import us.elrotro.conferenceapp2.customviews.CustomCheckBox;
import us.elrotro.conferenceapp2.customviews.CustomTextView;
import us.elrotro.conferenceapp2.managers.AnalyticsTrackers;
import us.elrotro.conferenceapp2.managers.SharedPrefManager;
import us.elrotro.conferenceapp2.module.ModuleModel;
import us.elrotro.conferenceapp2.utils.UIUtils;
import us.elrotro.conferenceapp2.utils.graphics.GraphicsUtils;
import us.elrotro.conferenceapp2.utils.state_lists.CheckedEffectStateListDrawable;
import us.elrotro.conferenceappdemo.R;

public class EventsFilterFragment extends Fragment implements Observer {

    /**
     * UI elements
     */
    private CustomTextView daysHeaderTv;
    /**
     * Container the day check boxes and their separators are added to; it is cleared before a
     * rebuild.
     */
    private LinearLayout daysLayout;
    /**
     * Filled in the same order as days, so a day's index in days is also the index of its box
     * here.
     */
    private List<CustomCheckBox> dayCheckBox;
    private CustomTextView pathsHeaderTv;
    /**
     * Container the path check boxes and their separators are added to.
     */
    private LinearLayout pathsLayout;

    /**
     * The persistent data
     */
    private String moduleId;
    /**
     * Days of the module; in onCreate these come from getAllWithEvents, and after a configuration
     * change from getByModuleId.
     */
    private List<DayModel> days;
    /**
     * Paths of the module; each one gets its own check box.
     */
    private List<PathModel> paths;

    /**
     * The tag of the fragment
     */
    public static final String TAG = EventsFilterFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers as a ConfigurationManager observer; the matching deleteObserver call is in
        // onDestroy.
        super.onCreate(savedInstanceState);

        // Start listening to changes
        ConfigurationManager.getInstance().addObserver(this);

        // Without arguments moduleId stays null, and the day and path queries below receive null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.moduleId = bundle.getString("moduleId");
        }

        // The data is loaded here, before any view exists, so generateFilters only has to build
        // the views.
        this.days = DayModel.getAllWithEvents(moduleId);
        this.paths = PathModel.getByModuleId(moduleId);
        this.dayCheckBox = new ArrayList<>();
        // Registers for the onEvent handlers below; the matching unregister call is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only finds and styles the containers; the check boxes are added later by
        // generateFilters.
        View rootView = inflater.inflate(R.layout.events_filter_fragment_layout, container,
                false);
        daysHeaderTv = rootView.findViewById(R.id.days_label);
        daysLayout = rootView.findViewById(R.id.days_layout);
        pathsHeaderTv = rootView.findViewById(R.id.paths_label);
        pathsLayout = rootView.findViewById(R.id.paths_layout);

        // Both headers use the same font setting.
        daysHeaderTv.setFont(10);
        pathsHeaderTv.setFont(10);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because it needs the layouts found in onCreateView and an attached activity
        // for getActivity(). The boxes of an earlier view are dropped, as the new view gets its own.
        this.dayCheckBox = new ArrayList<>();
        generateFilters();
    }

    private void generateFilters() {
        // Used to read the saved checked state of every day and path box.
        final SharedPrefManager preferencesManager = SharedPrefManager.getInstance();

        // Add the days
        for (int i = 0; i < days.size(); i++) {
            final DayModel day = days.get(i);

            // One check box per day, built in the order of days so that updateDayCheckBox can find
            // box i for day i.
            CustomCheckBox checkBox = new CustomCheckBox(getActivity());
            // Copied to a final local so the listener below can post this day's position.
            final int position = i;
            checkBox.setText(day.getName());
            // From API 17 (JELLY_BEAN_MR1) on, the left padding is the side margin; earlier
            // versions use a padding sized to clear the check button.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                checkBox.setPadding((int) getResources().getDimension(R.dimen.main_side_margin),
                        12,
                        0,
                        12);
            } else {
                checkBox.setPadding(
                        (int) getResources().getDimension(R.dimen.custom_checkbutton_size_and_margin),
                        12,
                        0,
                        12);
            }
            // Only days that have events get the active drawable, a saved state and a listener;
            // other days are greyed out and unchecked.
            if (day.getEvents().size() > 0) {

                // Add checking / unchecking functionality
                CheckedEffectStateListDrawable drawable = new CheckedEffectStateListDrawable(
                        GraphicsUtils.maskingImageDrawable(getResources(),
                                R.drawable.ico_checkbox_0_2,
                                R.drawable.ico_checkbox_0_2,
                                getResources().getColor(R.color.azure)),
                        GraphicsUtils.maskingImageDrawable(getResources(),
                                R.drawable.ico_checkbox_0_1,
                                R.drawable.ico_checkbox_0_1,
                                getResources().getColor(R.color.gray_color)));
                checkBox.setButtonDrawable(drawable);

                // The key joins "day_", the day name and the id, for example "day_Monday3"; an
                // unsaved day reads as checked.
                String preferencesDayTag = "day_" + day.getName() + day.getId();
                boolean setEnabled = preferencesManager.getBoolean(preferencesDayTag, true);
                checkBox.setChecked(setEnabled);
                // The listener only logs the change and posts a sticky DayFilterChangeEvent with
                // the day's index; it writes no preference here.
                CompoundButton.OnCheckedChangeListener listener = new CompoundButton
                        .OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AnalyticsTrackers.getInstance().logEvent("Timetables - Events List - Day Change", day.getName());
                        EventBus.getDefault().postSticky(new DayFilterChangeEvent(position, day));
                    }
                };
                checkBox.setOnCheckedChangeListener(listener);
                // The listener is also kept in the tag so that updateDayCheckBox and
                // updateDayFilters can detach and reattach it.
                checkBox.setTag(listener);
            } else {
                checkBox.setButtonDrawable(
                        GraphicsUtils.maskingImageDrawable(getResources(), R.drawable.ico_checkbox_0_1, R.drawable.ico_checkbox_0_1, getResources().getColor(R.color.gray_color)));
                // A greyed day gets no listener, so checking it posts nothing.
                checkBox.setChecked(false);
            }

            // Define the separator
            View separator = new View(getActivity());
            // Separator is one pixel high and spans the width, with half margins above and below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(0, (int) getResources().getDimension(R.dimen.main_half_side_margin), 0, (int) getResources().getDimension(R.dimen.main_half_side_margin));
            separator.setLayoutParams(params);
            separator.setBackgroundColor(getResources().getColor(R.color.steel_grey));

            daysLayout.addView(checkBox);
            daysLayout.addView(separator);
            // Added after its views, keeping dayCheckBox in the same order as days.
            dayCheckBox.add(checkBox);
        }

        // Add the paths
        for (final PathModel path : paths) {
            // One check box per path, drawn in the path's own colour.
            CustomCheckBox checkBox = new CustomCheckBox(getActivity());
            checkBox.setText(path.getName());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                checkBox.setPadding((int) getResources().getDimension(R.dimen.main_side_margin),
                        12,
                        0,
                        12);
            } else {
                checkBox.setPadding(
                        (int) getResources().getDimension(R.dimen.custom_checkbutton_size_and_margin),
                        12,
                        0,
                        12);
            }

            // Add checking / unchecking functionality
            CheckedEffectStateListDrawable drawable = new CheckedEffectStateListDrawable(
                    GraphicsUtils.setTint(getResources().getDrawable(R.drawable.ico_checkbox_0_2),
                            Color.parseColor(path.getColor())),
                    GraphicsUtils.setTint(getResources().getDrawable(R.drawable.ico_checkbox_0_1), Color.parseColor(path.getColor())));
            checkBox.setButtonDrawable(drawable);

            // The key joins "path_", the path name and the id, the same key that setPath writes;
            // an unsaved path reads as checked.
            String preferencesPathTag = "path_" + path.getName() + path.getId();
            boolean setEnabled = preferencesManager.getBoolean(preferencesPathTag, true);
            checkBox.setChecked(setEnabled);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AnalyticsTrackers.getInstance().logEvent("Timetables - Events List - Path Change", path.getName());
                    // The preference is saved before the sticky event is posted, so a receiver
                    // reading preferences sees the new value.
                    setPath(path.getName() + path.getId(), isChecked);
                    EventBus.getDefault().postSticky(new EventsFilterChangeEvents());
                }
            });

            // Define the separator
            View separator = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(0, (int) getResources().getDimension(R.dimen.main_half_side_margin), 0, (int) getResources().getDimension(R.dimen.main_half_side_margin));
            separator.setLayoutParams(params);
            separator.setBackgroundColor(getResources().getColor(R.color.divider_color));

            // Path boxes are not kept in a list, so only a full rebuild changes them.
            pathsLayout.addView(checkBox);
            pathsLayout.addView(separator);
        }
    }

    // Update the shared preferences

    private void setPath(String tag, boolean value) {
        // Adds the "path_" prefix, so the tag passed in must be the path name and id alone.
        SharedPrefManager.getInstance().set("path_" + tag, value);
    }

    public void onEvent(TouchDayFilterChange event) {
        // Applies a day state sent from elsewhere to the matching box.
        updateDayCheckBox(event.getDay(), event.isValue());
    }

    /**
     * Sent with the current events per day; it regrades which day boxes are active.
     */
    public void onEvent(UpdateAllFiltersEvent event) {

        // Update the number of days on the filter
        updateDayFilters(event.getEvents());
    }

    private void updateDayCheckBox(DayModel day, boolean value) {
        // Matches by day id and uses the same index in dayCheckBox, so the boxes must have been
        // built from this days list.
        for (int i = 0; i < days.size(); i++) {
            DayModel filterDay = days.get(i);

            if (filterDay.getId().equals(day.getId())) {
                // Get the tag
                CustomCheckBox checkBox = dayCheckBox.get(i);

                // The listener is read back from the tag because the box exposes no getter for it.
                CompoundButton.OnCheckedChangeListener listener = (CompoundButton
                        .OnCheckedChangeListener) checkBox.getTag();
                // Remove the listener
                checkBox.setOnCheckedChangeListener(null);
                // Set while detached, so the change does not post a DayFilterChangeEvent back out.
                checkBox.setChecked(value);

                // Set again the listener
                checkBox.setOnCheckedChangeListener(listener);
            }
        }
    }

    /**
     * A day is active when any entry in updatedEvents has the same id; the last match supplies the
     * day used for the preference key.
     */
    private void updateDayFilters(List<DayEventsObject> updatedEvents) {
        for (int j = 0; j < days.size(); j++) {
            DayModel dayOldModel = days.get(j);
            DayModel day = null;

            // Get if the value should be enabled or disabled
            boolean enable = false;
            for (int i = 0; i < updatedEvents.size(); i++) {
                DayEventsObject eventsObject = updatedEvents.get(i);
                if (dayOldModel.getId().equals(eventsObject.getDay().getId())) {
                    day = eventsObject.getDay();
                    enable = true;
                }
            }
            // Index j works only because dayCheckBox was filled in the order of days.
            CustomCheckBox checkBox = dayCheckBox.get(j);
            if (enable) {
                // Add checking / unchecking functionality
                CheckedEffectStateListDrawable drawable = new CheckedEffectStateListDrawable(
                        GraphicsUtils.maskingImageDrawable(getResources(),
                                R.drawable.ico_checkbox_0_2,
                                R.drawable.ico_checkbox_0_2,
                                getResources().getColor(R.color.azure)),
                        GraphicsUtils.maskingImageDrawable(getResources(),
                                R.drawable.ico_checkbox_0_1,
                                R.drawable.ico_checkbox_0_1,
                                getResources().getColor(R.color.gray_color)));
                checkBox.setButtonDrawable(drawable);

                // Maintain its value by getting its value
                final SharedPrefManager preferencesManager = SharedPrefManager.getInstance();

                // Reads the same key that generateFilters uses, so the box returns to its saved
                // state.
                String preferencesDayTag = "day_" + day.getName() + day.getId();
                boolean setEnabled = preferencesManager.getBoolean(preferencesDayTag, true);
                // Set without the listener, so no change is posted back as if the user clicked
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(setEnabled);

                // Set the listener to add unchecking functionality
                CompoundButton.OnCheckedChangeListener listener =
                        (CompoundButton.OnCheckedChangeListener) checkBox.getTag();
                // Reattaches whatever listener the tag holds; that is null for a day that had no
                // events when the filters were built.
                checkBox.setOnCheckedChangeListener(listener);
                checkBox.setTag(listener);
            } else {
                checkBox.setButtonDrawable(
                        GraphicsUtils.maskingImageDrawable(getResources(), R.drawable.ico_checkbox_0_1, R.drawable.ico_checkbox_0_1, getResources().getColor(R.color.gray_color)));
                // A greyed day posts nothing, as at the first build; its tag keeps the listener
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stop listening for changes
        ConfigurationManager.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only ConfigurationManager changes are handled; any other observable is ignored.
        if (observable instanceof ConfigurationManager) {
            // Check if the module is still available
            if (ModuleModel.get(moduleId) == null) {
                // When the module no longer exists, a content-deleted dialog is shown and the
                // filters are left as they are.
                UIUtils.showContentDeletedDialog();
            } else {
                // Data is reloaded before the rebuild; days here come from getByModuleId, not
                // getAllWithEvents as in onCreate.
                this.days = DayModel.getByModuleId(moduleId);
                this.paths = PathModel.getByModuleId(moduleId);
                // Reset before generateFilters so the new boxes start at index 0 and stay aligned
                // with the reloaded days.
                this.dayCheckBox = new ArrayList<>();

                // Clear the current views
                pathsLayout.removeAllViews();
                // Both containers are emptied so that generateFilters does not add a second set of
                // boxes.
                daysLayout.removeAllViews();

                // Generate the filters
                generateFilters();
            }
        }
    }
}
