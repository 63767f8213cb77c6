/*
 * Carries one day, its group position and its new shown or hidden flag, posted sticky by
 * EventsListFragment when a single day's filter changes.
 */
package us.elrotro.conferenceapp2.module.events;

/**
 * Event for updating one filter object
 */
public class TouchDayFilterChange {
    private int position;
    private boolean value;
    private DayModel day;

    public TouchDayFilterChange(int position, DayModel day, boolean value) {
        this.position = position;
        this.value = value;
        this.day = day;
    }

    public DayModel getDay() {
        return day;
    }

    public int getPosition() {
        return position;
    }

    public boolean isValue() {
        return value;
    }
}
