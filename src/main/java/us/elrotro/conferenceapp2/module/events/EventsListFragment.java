/*
 * Shows a module's events in an expandable list with one group per day, and stores each day's
 * shown or hidden state in shared preferences under "day_" plus the day's name and id. onCreate
 * installs the filter drawer and registers with the event bus and the configuration observer.
 * onActivityCreated wires the views, adapter and listeners. onResume reloads the list and, on the
 * first visit per module, collapses past days; on later visits it reapplies saved filters and
 * restores the saved scroll. Filter changes arrive as bus events and are sent back out as sticky
 * posts, while the search box narrows the list by event name.
 */
package us.elrotro.conferenceapp2.module.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import us.elrotro.conferenceapp2.MainFragmentActivity;
import us.elrotro.conferenceapp2.configuration.ConfigurationManager;
import us.elrotro.conferenceapp2.managers.AnalyticsTrackers;
import us.elrotro.conferenceapp2.managers.CustomFragmentManager;
import us.elrotro.conferenceapp2.managers.SharedPrefManager;
import us.elrotro.conferenceapp2.module.BaseProgressFragment;
import us.elrotro.conferenceapp2.module.ModuleModel;
import us.elrotro.conferenceapp2.module.banners.BannersManager;
import us.elrotro.conferenceapp2.utils.UIUtils;
import us.elrotro.conferenceappdemo.R;

/**
 * A list of events grouped by days
 */
public class EventsListFragment extends BaseProgressFragment implements Observer {
    public static final String TAG = "us.elrotro.conferenceapp2.module.events.EventsListFragment";
    /**
     * Key passed to BannersManager along with this fragment when it is built in onCreate.
     */
    private static final String VIEWS_COUNTER = "EventsListViewsCounter";

    private View view;
    private ExpandableListView listView;
    /**
     * Day groups currently shown; the click listeners index into this list by group position, so
     * it must always be the same list the adapter was last given.
     */
    private List<DayEventsObject> events;
    private ViewStub emptyView;
    private ImageView topBannerImageView;
    private ImageView downBannerImageView;

    private BannersManager bannersManager;

    private EventsExpandableListAdapter listAdapter;
    /**
     * First visible flat position and its top pixel offset, filled by saveListPosition and also
     * persisted per module.
     */
    private int listPosition = 0;
    private int itemPosition = 0;

    private SharedPrefManager _prefManager;
    /**
     * True only when past days were already handled for this module, in which case onResume
     * restores the saved scroll.
     */
    private boolean changePosition = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _prefManager = SharedPrefManager.getInstance();

        actionBarHelper.setRightFlag(9);

        // The drawer filter gets the same moduleId so it filters the same set of days.
        EventsFilterFragment filterFragment = new EventsFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("moduleId", mModuleId);
        filterFragment.setArguments(bundle);
        actionBarHelper.setDrawerContent(filterFragment);

        // Configuration changes reach update(); the observer is removed in onDestroy.
        ConfigurationManager.getInstance().addObserver(this);

        // Registration lets the onEvent methods receive filter events; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);

        bannersManager = new BannersManager(EventsListFragment.this, VIEWS_COUNTER);
        bannersManager.updateEntranceCounterForPopup();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // view was inflated in onCreateView, which runs before this method, so it is set here.
        setContentView(view);
        setContentShown(true);

        listView = view.findViewById(R.id.listview);
        emptyView = view.findViewById(R.id.empty_view);
        setupEmptyView(emptyView, getString(R.string.events_agenda_empty), R.drawable.empty_standard);
        topBannerImageView = view.findViewById(R.id.topBannerImageView);
        downBannerImageView = view.findViewById(R.id.downBannerImageView);
        bannersManager.setBannerImageViews(topBannerImageView, downBannerImageView);

        // An "event_id" argument opens that event's details at once; "0" or an unknown id opens
        // nothing. The key is removed so that reusing the same arguments does not open the details
        // again.
        if (getArguments() != null) {
            String event_id = getArguments().getString("event_id");
            getArguments().remove("event_id");

            if (event_id != null && !event_id.equals(String.valueOf(0)) && EventModel.get(event_id) != null) {
                EventModel event = EventModel.get(event_id);
                showEventDetailsFragment(event);
            }
        }

        // Starts empty; onResume fills it through updateList.
        events = new ArrayList<>();
        listAdapter = new EventsExpandableListAdapter(getActivity(), events);
        // The same detector is checked by the child click listener, so a touch classified as a
        // swipe is not treated as a tap.
        EventSwipeDetector detector = new EventSwipeDetector(listView, getActivity(), this);
        listView.setOnTouchListener(detector);
        listView.setAdapter(listAdapter);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (!detector.swipeDetected()) {
                    EventModel event = events.get(groupPosition).getEvents().get(childPosition);
                    showEventDetailsFragment(event);
                    return true;
                }
                return false;
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Tapping a day inverts its stored flag (default true, so the first tap stores
                // false) and posts the change so the drawer matches. Returning false lets the list
                // expand or collapse the group itself, in step with the new flag. An empty day
                // returns true, which consumes the tap, so nothing toggles.
                if (events.get(groupPosition).getEvents().size() > 0) {
                    DayModel day = events.get(groupPosition).getDay();
                    boolean value = !_prefManager.getBoolean("day_" + day.getName() + day.getId(), true);
                    updateDayFilter(day, groupPosition, value, true);

                    return false;
                }

                return true;
            }
        });

        actionBarHelper.setmOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke refilters the list.
                findEvents(newText.trim());
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * A null event is ignored; otherwise the details replace this fragment on the back stack and
     * receive the module and event ids.
     */
    private void showEventDetailsFragment(EventModel event) {
        if (event != null) {
            AnalyticsTrackers.getInstance().logEvent("Timetables - Event Details -Event", event.getName());

            EventDetailsFragment fragment = new EventDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("moduleId", mModuleId);
            bundle.putString("event_id", event.getId());
            fragment.setArguments(bundle);
            CustomFragmentManager.getInstance().replaceWithAnimationAndAddToBackStack(fragment, EventDetailsFragment.TAG, EventDetailsFragment.TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in a field and installed later by setContentView in
        // onActivityCreated.
        view = inflater.inflate(R.layout.events_list_fragment_layout, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        AnalyticsTrackers.getInstance().logScreen("Timetables - Events List");
        super.onStart();
    }

    /**
     * Finds events whose names contain the given phrase
     */
    private void findEvents(String s) {
        AnalyticsTrackers.getInstance().logEvent("Timetables - Events List - Search", s);

        // find all events containing given string
        List<EventModel> found;
        // Every day is kept even when nothing in it matches, so group positions stay aligned with
        // the full day list. For example, "key" matches "Keynote" on day 1, and day 2 stays as an
        // empty group.
        List<DayEventsObject> list = new ArrayList<>();
        List<DayEventsObject> allEvents = EventModel.getAllEvents(mModuleId);
        for (final DayEventsObject dayEvents : allEvents) {
            found = new ArrayList<>();
            for (final EventModel event : dayEvents.getEvents()) {
                // Case-insensitive substring match in the default locale.
                if (event.getName().toLowerCase(Locale.getDefault()).contains(s.toLowerCase(Locale.getDefault()).trim())) {
                    found.add(event);
                }
            }
            list.add(new DayEventsObject(dayEvents.getDay(), found));
        }

        // An empty query shows the unfiltered day list itself.
        if (s.equals("")) {
            list = allEvents;
        }

        // check if any event exist for this moduleID and show or hide empty view
        if (!EventModel.checkIfAnyEventExist(mModuleId)) {
            setupEmptyView(emptyView, getString(R.string.events_agenda_empty), R.drawable.empty_standard);
            setEmptyShown(true);
        } else {
            setEmptyShown(false);
        }

        events = list;
        listAdapter.setEvents(list);

        // Reapplies the saved expand state to the filtered groups.
        updateFilters();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ConfigurationManager) {
            // If the module was removed, a dialog is shown; otherwise the list is reloaded by
            // rerunning onResume.
            if (ModuleModel.get(mModuleId) == null) {
                UIUtils.showContentDeletedDialog();
            } else {
                onResume();
            }
        }
    }

    @Override
    public void onPause() {
        Crouton.cancelAllCroutons();

        // listView is only set in onActivityCreated, so it can be null here.
        if (listView != null) {
            saveListPosition();
        }

        super.onPause();
    }

    /**
     * Reloads events and expands/collapses groups according to the saved day filters
     *
     * @param filterEvents object for filter
     */
    public void onEvent(EventsFilterChangeEvents filterEvents) {
        actionBarHelper.closeSearchView();

        // Reloads all days and applies every saved flag, including to days with no events, then
        // posts the full list so every drawer filter matches.
        events = EventModel.getAllEvents(mModuleId);
        listAdapter.setEvents(events);

        // check if any event exist for this moduleID and show or hide empty view
        if (!EventModel.checkIfAnyEventExist(mModuleId)) {
            setupEmptyView(emptyView, getString(R.string.events_agenda_empty), R.drawable.empty_standard);
            setEmptyShown(true);
        } else {
            setEmptyShown(false);

            for (int i = 0; i < events.size(); i++) {
                DayModel dayModel = events.get(i).getDay();
                boolean show = SharedPrefManager.getInstance().getBoolean("day_" + dayModel.getName() + dayModel.getId(), true);
                if (show) {
                    listView.expandGroup(i);
                } else {
                    listView.collapseGroup(i);
                }
            }
        }

        // Sticky, so a subscriber that registers later still gets the latest list.
        EventBus.getDefault().postSticky(new UpdateAllFiltersEvent(events));
    }

    /**
     * Updates one filter and expand/collapse group
     *
     * @param filterEvents object for filter
     */
    public void onEvent(DayFilterChangeEvent filterEvents) {
        actionBarHelper.closeSearchView();

        String dayId = filterEvents.getDay().getId();
        // Passing false lets the toggle both expand and collapse the day.
        updateDayFiltersGroups(dayId, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ConfigurationManager.getInstance().deleteObserver(this);

        if (MainFragmentActivity.getActivity() != null) {
            MainFragmentActivity.clearDrawerContent();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateList();

        // The flag defaults to false, so the first resume for a module runs updatePastDaysGroups,
        // which sets it. Later resumes keep the user's filters and scroll.
        if (!_prefManager.getBoolean("PREF_EVENTS_UPDATE_PAST_" + mModuleId, false)) {
            updatePastDaysGroups();
            changePosition = false;
        } else {
            updateFilters();
            changePosition = true;
        }

        EventBus.getDefault().postSticky(new UpdateAllFiltersEvent(events));

        if (changePosition) {
            // Posting defers the scroll until the list has laid out the groups that were just
            // expanded or collapsed.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(
                            _prefManager.getInt("PREF_EVENTS_LIST_POSITION_" + mModuleId, 0),
                            _prefManager.getInt("PREF_EVENTS_LIST_ITEM_POSITION_" + mModuleId, 0));
                }
            });
        }

        // Banners load after the top banner view's first layout; the listener removes itself so
        // each resume loads them once.
        topBannerImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topBannerImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                bannersManager.loadBanners(getmModuleId(), false);
            }
        });
    }

    /**
     * Updates list of events
     */
    private void updateList() {
        events = EventModel.getAllEvents(mModuleId);
        listAdapter.setEvents(events);

        // check if any event exist for this moduleID and show or hide empty view
        if (!EventModel.checkIfAnyEventExist(mModuleId)) {
            setupEmptyView(emptyView, getString(R.string.events_agenda_empty), R.drawable.empty_standard);
            setEmptyShown(true);
        } else {
            setEmptyShown(false);
        }
    }

    /**
     * Updates list of filters and expand/collapse specific groups
     */
    private void updateFilters() {
        for (int i = 0; i < events.size(); i++) {
            // Days with no events are skipped and keep their current state.
            if (events.get(i).getEvents().size() > 0) {
                DayModel dayModel = events.get(i).getDay();
                boolean show = _prefManager.getBoolean("day_" + dayModel.getName() + dayModel.getId(), true);
                if (show) {
                    listView.expandGroup(i);
                } else {
                    listView.collapseGroup(i);
                }
            }
        }
    }

    /**
     * Collapses past days and selects the current event, done once per module
     */
    private void updatePastDaysGroups() {

        if (events.size() > 0) {
            // Times are in seconds. The conference spans from the first day's timestamp to one day
            // (86400 s) after the last day's. For example, with days at 1000 and 87400 and now at
            // 100000: the window is [1000, 173800], day 1000 is past (100000 ≥ 87400) and
            // collapsed, and day 87400 is current and expanded.
            final long now = System.currentTimeMillis() / 1000;
            boolean nowInConference = (now >= events.get(0).getDay().getTimestamp() && now <= events.get(events.size() - 1).getDay().getTimestamp() + 86400);

            if (nowInConference) {
                for (int i = 0; i < events.size(); i++) {
                    if (events.get(i).getEvents().size() > 0) {

                        final DayModel day = events.get(i).getDay();
                        if (now >= day.getTimestamp() + 86400) {
                            // past day
                            listView.collapseGroup(i);
                            updateDayFilter(day, i, false, false);
                        } else {
                            // current or upcoming day
                            listView.expandGroup(i);
                            updateDayFilter(day, i, true, false);
                            for (int j = 0; j < events.get(i).getEvents().size(); j++) {
                                EventModel currentEvent = events.get(i).getEvents().get(j);
                                // Start and end are parsed as epoch seconds, and a non-numeric
                                // value throws NumberFormatException. Each running event is
                                // selected in turn, so the last overlapping one wins.
                                if (now >= Long.parseLong(currentEvent.getStart()) && now <= Long.parseLong(currentEvent.getEnd())) {
                                    listView.setSelectedChild(i, j, true);
                                }
                            }
                        }
                    }
                }

                // Persists the position reached by the selection so later resumes restore it.
                if (listView != null) {
                    saveListPosition();
                }
            } else {
                // outside the conference days
                for (int i = 0; i < events.size(); i++) {
                    // Outside the conference window, every day is expanded and stored as shown,
                    // with no post, and the list scrolls to the top.
                    listView.expandGroup(i);
                    updateDayFilter(events.get(i).getDay(), i, true, false);
                }
                // set position at first position of list
                listView.setSelectedGroup(0);
            }
        }
        // mark that past days and position are updated for this moduleId
        _prefManager.set("PREF_EVENTS_UPDATE_PAST_" + mModuleId, true);
    }

    /**
     * Updates groups of days (expands/collapsed corresponding groups)
     */
    private void updateDayFiltersGroups(String dayId, boolean closePopUp) {
        for (int i = 0; i < events.size(); i++) {
            // Only the matching day with events is touched. With closePopUp true, a hidden day
            // stays hidden, so the call can only collapse.
            if (events.get(i).getDay().getId().equals(dayId) && events.get(i).getEvents().size() > 0) {
                final DayModel day = events.get(i).getDay();
                if (!_prefManager.getBoolean("day_" + day.getName() + day.getId(), true)) {
                    if (!closePopUp) {
                        listView.expandGroup(i);
                        updateDayFilter(day, i, true, true);
                    }
                } else {
                    listView.collapseGroup(i);
                    updateDayFilter(day, i, false, true);
                }
            }
        }
    }

    /**
     * Saves filter value (shared preferences) and, if requested, posts the change to filter objects
     */
    private void updateDayFilter(DayModel day, int position, boolean value, boolean post) {
        // For example, day name "Monday" with id "3" is stored under "day_Monday3". post is false
        // for automatic changes, which are not broadcast as TouchDayFilterChange.
        _prefManager.set("day_" + day.getName() + day.getId(), value);
        if (post) {
            EventBus.getDefault().postSticky(new TouchDayFilterChange(position, day, value));
        }
    }

    /**
     * Saves scroll position of ListView
     */
    private void saveListPosition() {
        // Saves the first visible flat position and the top offset of the first child view (0 if
        // there is none); onResume restores them with setSelectionFromTop.
        listPosition = listView.getFirstVisiblePosition();
        View view = listView.getChildAt(0);
        itemPosition = view == null ? 0 : view.getTop();

        _prefManager.set("PREF_EVENTS_LIST_POSITION_" + mModuleId, listPosition);
        _prefManager.set("PREF_EVENTS_LIST_ITEM_POSITION_" + mModuleId, itemPosition);
    }
}
