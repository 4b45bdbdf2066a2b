// Stand-in for an obfuscated Play services location type (zzam): the status callback of a location-updates request; success completes the call's task, a failure cleans the registration up and fails the task with an ApiException.
package com.google.android.gms.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzam {
    private final TaskCompletionSource<Void> source;
    private final zzx cleanup;

    public zzam(TaskCompletionSource<Void> source, zzx cleanup) {
        this.source = source;
        this.cleanup = cleanup;
    }

    public void onStatus(Status status) {
        if (status.isSuccess()) {
            source.trySetResult(null);
            return;
        }
        if (cleanup != null) {
            cleanup.onRemoved();
        }
        source.trySetException(new ApiException(status));
    }
}
