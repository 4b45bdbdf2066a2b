// Stand-in for datatransport's WorkScheduler: schedules the next upload attempt for a context.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

public interface WorkScheduler {
    /**
     * Lacks the library's overload that also takes a force flag.
     */
    void schedule(TransportContext transportContext, int attemptNumber);
}
