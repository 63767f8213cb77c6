package us.elrotro.conferenceapp2.module.events;

/**
 * Special event used for handling change in day filter.
 */
public class DayFilterChangeEvent {

    private int position;
    private DayModel day;

    /**
     * Carries the day's index in the filter's day list (position) and the day model itself.
     */
    public DayFilterChangeEvent(int position, DayModel day) {
        this.position = position;
        this.day = day;
    }

    public int getPosition() {
        return position;
    }

    public DayModel getDay() {
        return day;
    }

}
