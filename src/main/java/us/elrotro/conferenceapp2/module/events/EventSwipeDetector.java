/*
 * Touch listener for the agenda's expandable list that records where a touch went down and, on
 * release, decides whether it was a horizontal swipe. On a swipe it finds the row under the
 * starting point and takes the EventModel tagged on its content layout. It toggles that event as a
 * favourite of the not-logged-in user and refreshes the list. It never consumes the touch, so the
 * list's click handling still runs.
 */
package us.elrotro.conferenceapp2.module.events;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import us.elrotro.conferenceapp2.model.MainUserModel;
import us.elrotro.conferenceapp2.module.favourites.FavouriteModel;
import us.elrotro.conferenceappdemo.R;

/**
 * A horizontal swipe on an event row toggles the event as a favourite of the not-logged-in user.
 */
public class EventSwipeDetector implements View.OnTouchListener {
    private final ExpandableListView listView;
    private final int minDistance;
    private float downX;
    private float downY;
    private boolean swiped;

    public EventSwipeDetector(ExpandableListView listView, Context context, EventsListFragment fragment) {
        this.listView = listView;
        // Three touch slops, e.g. a slop of 8 px asks for more than 24 px of sideways travel.
        this.minDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    /**
     * Whether the last gesture was a swipe.
     */
    public boolean swipeDetected() {
        return swiped;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            swiped = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float distance = Math.abs(event.getX() - downX);
            // Sideways travel must exceed both the minimum and the vertical travel. With a 24 px
            // minimum, a drag 30 px sideways and 40 px down is not a swipe.
            swiped = distance > minDistance && distance > Math.abs(event.getY() - downY);
            if (swiped) {
                // Uses the down point, since the row under the finger at release may differ.
                int position = listView.pointToPosition((int) downX, (int) downY);
                // pointToPosition returns a position across the whole list, while getChildAt
                // counts only visible rows, hence the offset; out-of-range indexes give a null
                // row.
                View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
                View content = row == null ? null : row.findViewById(R.id.content_layout);
                if (content != null) {
                    // Rows without a content_layout view are skipped by the null check above.
                    EventModel swipedEvent = (EventModel) content.getTag();
                    FavouriteModel.toggle(MainUserModel.getInstance().getNotLoggedId(), swipedEvent.getId());
                    ((BaseExpandableListAdapter) listView.getExpandableListAdapter()).notifyDataSetChanged();
                }
            }
        }
        // The list goes on handling the touch; its click listener asks swipeDetected().
        return false;
    }
}
