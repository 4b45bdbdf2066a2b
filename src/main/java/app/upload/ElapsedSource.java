/*
 * Gives TimedItem its elapsed time by passing the call to the wrapped upload task, so reported
 * timings share that task's start point.
 */
package app.upload;

import reporting.ItemConfig;

import monitoring.TimedItem;

public class ElapsedSource extends TimedItem {

    public final UploadTask task;

    public ElapsedSource(UploadTask task, ItemConfig reporter) {
        super(reporter);
        this.task = task;
    }

    @Override
    public long getElapsedTime() {
        return task.elapsedSinceStart();
    }
}
