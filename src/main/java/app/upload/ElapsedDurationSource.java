/*
 * Supplies the elapsed time that TimedItemBase asks for by reading it from the wrapped upload
 * task's clock.
 */
package app.upload;

import reporting.ItemConfig;

import monitoring.TimedItemBase;

public class ElapsedDurationSource extends TimedItemBase {

    public final UploadTask task;

    public ElapsedDurationSource(UploadTask task, ItemConfig reporter) {
        super(reporter);
        this.task = task;
    }

    @Override
    public long getElapsedTime() {
        return task.elapsedSinceStart();
    }
}
