// Stand-in for datatransport's Uploader: uploads pending events; here only the work scheduler it
// reschedules failed attempts with.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public final class Uploader {
    /**
     * Public here; the library's Uploader keeps it private and takes more constructor arguments.
     */
    public final WorkScheduler workScheduler;

    public Uploader(WorkScheduler workScheduler) {
        this.workScheduler = workScheduler;
    }
}
