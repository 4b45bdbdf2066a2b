/*
 * Keeps every entry in a list guarded by the instance lock. logEvent and logError append under it,
 * and getLog turns the whole list into a JSON array under it, so a reader never sees a half-added
 * entry. Entries are never removed, so each getLog includes all of them.
 */
package reporting;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The event log of one measurement. Worker threads add events and errors as they happen; the log
 * is read out as a JSON array, in the order the entries were added.
 */
public class ItemConfig {

    private final List<EventHolder> events = new ArrayList<>();

    /** Adds an event with its values (may be null) at {@code timeMs}. */
    public synchronized void logEvent(String name, EventHolder.EventItem[] items, long timeMs) {
        events.add(new EventHolder(name, items, timeMs));
    }

    /** Adds an "ERROR" event naming the exception's class and message. */
    public synchronized void logError(Throwable error, long timeMs) {
        // A null message becomes the text "null" through String.valueOf; the exception's class is
        // given by its simple name.
        EventHolder.EventItem[] items = {
                new EventHolder.EventItem("TYPE", error.getClass().getSimpleName()),
                new EventHolder.EventItem("MESSAGE", String.valueOf(error.getMessage()))
        };
        events.add(new EventHolder("ERROR", items, timeMs));
    }

    /** The whole log as a JSON array text. */
    public synchronized String getLog() {
        JSONArray array = new JSONArray();
        for (EventHolder event : events) {
            array.put(event.toJson());
        }
        return array.toString();
    }
}
