/*
 * Declares lookup by name, single-row insert and bulk delete for stored CachedValue entries.
 */
package app.choice;

import app.result.CachedValue;

public interface AppChoiceDao {
    CachedValue findByName(String name);

    long insert(CachedValue cachedValue);

    void deleteAll();
}
