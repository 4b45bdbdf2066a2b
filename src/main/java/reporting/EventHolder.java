/*
 * Holds an event's fields as given and builds a new JSON object from them on every call to toJson.
 */
package reporting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One logged event: its name, its time in milliseconds and its named values.
 */
public class EventHolder {

    /** A named value attached to an event. */
    public static class EventItem {
        public final String key;
        public final Object value;

        public EventItem(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    public final String name;
    public final long timeMs;
    public final EventItem[] items;

    public EventHolder(String name, EventItem[] items, long timeMs) {
        this.name = name;
        this.items = items;
        this.timeMs = timeMs;
    }

    /** {"name": ..., "time": ..., "values": {key: value, ...}}; "values" is left out when there are none. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("time", timeMs);
            // A null or empty items array leaves out "values". An array whose entries are all
            // null, or all have null keys, still adds an empty "values" object.
            if (items != null && items.length > 0) {
                JSONObject values = new JSONObject();
                for (EventItem item : items) {
                    if (item != null && item.key != null) {
                        // A null value is stored as JSONObject.NULL, because putting a plain null
                        // would drop the key. For example, items ("A", null) and a null entry give
                        // "values": {"A": null}.
                        values.put(item.key, item.value == null ? JSONObject.NULL : item.value);
                    }
                }
                json.put("values", values);
            }
        } catch (JSONException ignored) {
            // keys are never null here, so put does not throw
        }
        return json;
    }
}
