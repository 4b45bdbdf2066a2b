/*
 * Wraps a performance item and looks up a stored value by its name; when none exists, cachedValue
 * stays -1 and cached stays false.
 */
package app.result;

import app.choice.AppChoiceDao;
import app.performance.PerformanceItem;

public class ResultEntry
{
    public PerformanceItem result;
    public boolean cached;
    public int cachedValue = -1;

    public ResultEntry(PerformanceItem result, AppChoiceDao dao)
    {
        this.result = result;
        CachedValue existing = dao.findByName(result.name);
        if(null != existing)
        {
            this.cached = true;
            this.cachedValue = existing.value;
        }

    }
}
