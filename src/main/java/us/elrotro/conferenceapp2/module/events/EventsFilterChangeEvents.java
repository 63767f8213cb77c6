package us.elrotro.conferenceapp2.module.events;

/**
 * Posted when a path filter changes, so the list reloads its events.
 */
public class EventsFilterChangeEvents {
}
