package us.elrotro.conferenceapp2.module.events;

import java.util.List;

/**
 * Posted when the list has reloaded its days, so the filter drawer can follow them.
 */
public class UpdateAllFiltersEvent {
    private final List<DayEventsObject> events;

    public UpdateAllFiltersEvent(List<DayEventsObject> events) {
        this.events = events;
    }

    public List<DayEventsObject> getEvents() {
        return events;
    }
}
