// Stand-in for Firebase Crashlytics' CurrentTimeProvider: the clock its settings code reads.
package com.google.firebase.crashlytics.internal.common;

public interface CurrentTimeProvider {

    /** The current wall-clock time, in ms since the epoch. */
    long getCurrentTimeMillis();
}
