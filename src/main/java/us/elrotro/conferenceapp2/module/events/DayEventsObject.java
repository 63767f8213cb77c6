package us.elrotro.conferenceapp2.module.events;

import java.util.List;

/**
 * A day with the events that the list shows for it.
 */
public class DayEventsObject {
    private final DayModel day;
    private final List<EventModel> events;

    public DayEventsObject(DayModel day, List<EventModel> events) {
        this.day = day;
        this.events = events;
    }

    public DayModel getDay() {
        return day;
    }

    public List<EventModel> getEvents() {
        return events;
    }
}
