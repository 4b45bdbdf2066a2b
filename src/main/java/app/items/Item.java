/*
 * Wraps one app use; app may be null, and buildAppsJson skips such entries.
 */
package app.items;

import app.performance.PerformanceItem;

/**
 * One entry of the user's app list: the app use it stands for, if it is known.
 */
public class Item {
    public final PerformanceItem app;

    public Item(PerformanceItem app) {
        this.app = app;
    }

}
