// Stand-in for datatransport's SynchronizationGuard: only its CriticalSection, work run under the
// event store's lock.
package com.google.android.datatransport.runtime.synchronization;

/**
 * Has no runCriticalSection, the library's method that runs a CriticalSection.
 */
public interface SynchronizationGuard {

    interface CriticalSection<T> {
        T execute();
    }
}
