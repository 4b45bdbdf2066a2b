// Stand-in for datatransport's JobInfoSchedulerService: the JobScheduler service that runs upload
// jobs; finishing a job is the platform JobService's own jobFinished.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

/**
 * Abstract and empty here; the library's service implements onStartJob and onStopJob itself.
 */
public abstract class JobInfoSchedulerService extends JobService {
}
